/*
 * Lists backup file names in a RecyclerView; each row has a root view, a delete button and a share
 * button that react to clicks. The constructor hands the list to the base LoadingListAdapter and
 * keeps it in backupFiles. onCreateViewHolder inflates a file row for every view type except 101,
 * which it leaves to the base. Each BackupViewHolder wires the one DebouncedClickListener to its
 * three clickable views once, and each bind stores the current file name as their tag, so the
 * clicked view carries the file it belongs to.
 */
package app.backup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.autoreplyforfb.R;

import app.base.LoadingListAdapter;
import app.data.dao.UtilsKt;
import app.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class BackupAdapter extends LoadingListAdapter<String> {
    public final ArrayList<String> backupFiles;
    public final DebouncedClickListener clickListener;

    public BackupAdapter(ArrayList files, DebouncedClickListener clickListener, int mask) {
        // Bit 0 of the mask selects the default empty list.
        this((mask & 1) != 0 ? new ArrayList<String>() : files, clickListener);
    }

    private BackupAdapter(ArrayList<String> filesList, DebouncedClickListener clickListener) {
        super(filesList, false);
        this.backupFiles = filesList;
        this.clickListener = clickListener;
    }

    /**
     * Only BackupViewHolder rows with a non-null name are filled; holders of other types are not
     * touched here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BackupViewHolder) {
            String backupFile = this.backupFiles.get(position);
            if (backupFile != null) {
                BackupViewHolder viewHolder = (BackupViewHolder)holder;
                ViewGroup rootView = (ConstraintLayout)viewHolder.findView(R.id.clRootView);
                // Tags are set on every bind because holders are reused for different files, while
                // the listener attached in the constructor stays the same.
                rootView.setTag(backupFile);
                ImageButton iBtnDelete = (AppCompatImageButton)viewHolder.findView(R.id.iBtnDelete);
                iBtnDelete.setTag(backupFile);
                ImageButton iBtnShare = (AppCompatImageButton)viewHolder.findView(R.id.iBtnShare);
                iBtnShare.setTag(backupFile);
                TextView fileNameView = (AppCompatTextView)viewHolder.findView(R.id.tvFileName);
                fileNameView.setText(backupFile);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 101) {
            return new BackupViewHolder(UtilsKt.inflateView(parent, R.layout.row_backup_files, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public final class BackupViewHolder extends RecyclerView.ViewHolder {
        public HashMap views;
        public final View container;

        public View findView(int id) {
            if (this.views == null) {
                this.views = new HashMap();
            }
            View view = (View)this.views.get(id);
            if (view == null) {
                View containerView = this.container;
                if (containerView == null) {
                    return null;
                }
                view = containerView.findViewById(id);
                this.views.put(id, view);
            }

            return view;
        }

        /**
         * Click listeners are attached here, once per holder, instead of on each bind; the tags
         * set in onBindViewHolder supply the per-row file. findView runs after container is
         * assigned because it reads from container.
         */
        public BackupViewHolder(View containerView) {
            super(containerView);
            this.container = containerView;
            this.findView(R.id.clRootView).setOnClickListener(BackupAdapter.this.clickListener);
            this.findView(R.id.iBtnDelete).setOnClickListener(BackupAdapter.this.clickListener);
            this.findView(R.id.iBtnShare).setOnClickListener(BackupAdapter.this.clickListener);
        }
    }
}
