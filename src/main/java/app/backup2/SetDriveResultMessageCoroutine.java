package app.backup2;

import app.ui.state.UiState;

import n.r.t_2;

import t.l_2;
import t.q.b.g;

@t.o.j.a.e_2(c = "com.prilavex.autoreplyforfb.viewmodels.BackupRestoreViewModel$setDriveResultMessage$1", f = "BackupRestoreViewModel.kt", l = {}, m = "invokeSuspend")
public final class SetDriveResultMessageCoroutine extends t.o.j.a.h implements t.q.a.p_2<l.a.c0, t.o.d<? super l_2>, Object> {

    // On success the resource id is posted as an Integer, left for the observer to resolve. On
    // failure the text is resolved here and posted as ApiError.
    @Override
    public final Object f(Object obj) {
        r.c.d0.a.w1(obj);
        if (success) {
            t_2<UiState<Object>> restoreStatus = viewModel.restoreStatus;
            Integer integer = new Integer(messageRes);
            restoreStatus.i(new UiState.Success<>(integer, null, 2));
        } else {
            t_2<UiState<Object>> restoreStatus = viewModel.restoreStatus;
            String string = viewModel.context.getString(messageRes);
            restoreStatus.i(new UiState.ApiError(string));
        }
        return l_2.a;
    }

    // Does the same posting as f inline, using this instance's fields. Any change to one branch
    // must be copied to the other.
    @Override
    public final Object e(l.a.c0 launchScope, t.o.d<? super l_2> continuation) {

        t.o.d<? super l_2> completion = (t.o.d) continuation;
        g.e(completion, "completion");
        BackupRestoreViewModel vm = this.viewModel;
        boolean success = this.success;
        int messageRes = this.messageRes;
        completion.getContext();
        l_2 result = l_2.a;
        r.c.d0.a.w1(result);
        if (success) {
            vm.restoreStatus.i(new UiState.Success<>(new Integer(messageRes), null, 2));
        } else {
            vm.restoreStatus.i(new UiState.ApiError(vm.context.getString(messageRes)));
        }
        return result;
    }

    public final BackupRestoreViewModel viewModel;
    public final boolean success;
    public final int messageRes;

    public SetDriveResultMessageCoroutine(BackupRestoreViewModel backupRestoreViewModel, boolean success, int messageRes, t.o.d continuation) {
        super(2, continuation);
        this.viewModel = backupRestoreViewModel;
        this.success = success;
        this.messageRes = messageRes;
    }

    // Builds a fresh copy tied to the given completion. The view model, flag and message id carry
    // over unchanged.
    @Override
    public final t.o.d<l_2> a(Object obj, t.o.d<?> completional) {
        g.e(completional, "completion");
        return (t.o.d<l_2>) (t.o.d) new SetDriveResultMessageCoroutine(this.viewModel, this.success, this.messageRes, completional);
    }
}
