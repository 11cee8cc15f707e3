/*
 * Stand-in for the Google Drive v3 client (com.google.api.services.drive.Drive). The Drive service
 * cannot be reached here, so this keeps the app's Drive files in a local folder: the signed-in
 * account's folder under the app's files dir (drive/<account>). Only the calls app/drive makes.
 */
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class Drive {
    private final java.io.File folder;

    Drive(java.io.File folder) {
        this.folder = folder;
    }

    public Files files() {
        return new Files();
    }

    public static final class Builder {
        private final HttpRequestInitializer initializer;

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer initializer) {
            this.initializer = initializer;
        }

        /**
         * The application name is dropped here, while the real Builder passes it on in the
         * User-Agent header of each request.
         */
        public Builder setApplicationName(String applicationName) {
            return this;
        }

        public Drive build() {
            java.io.File root = new java.io.File(System.getProperty("java.io.tmpdir"), "drive");
            String account = "default";
            if (initializer instanceof GoogleAccountCredential) {
                GoogleAccountCredential credential = (GoogleAccountCredential) initializer;
                root = new java.io.File(credential.getContext().getFilesDir(), "drive");
                if (credential.getSelectedAccountName() != null) account = credential.getSelectedAccountName();
            }
            return new Drive(new java.io.File(root, account.replace('/', '_')));
        }
    }

    /** Each file is two entries in the folder: "<id>" holds the content, "<id>.name" the name. */
    public final class Files {
        public List list() {
            return new List();
        }

        public Create create(File metadata) {
            return new Create(metadata);
        }

        public Get get(String fileId) {
            return new Get(fileId);
        }

        public Update update(String fileId, File metadata, AbstractInputStreamContent content) {
            return new Update(fileId, metadata, content);
        }

        private java.io.File content(String id) throws IOException {
            if (id == null || id.contains("/") || id.startsWith(".")) throw new IOException("File not found: " + id);
            return new java.io.File(folder, id);
        }

        /**
         * A missing file raises a plain IOException here, where the real client throws a
         * GoogleJsonResponseException with status 404.
         */
        private File metadata(String id) throws IOException {
            java.io.File name = new java.io.File(folder, id + ".name");
            if (!name.exists()) throw new IOException("File not found: " + id);
            return new File().setId(id).setName(new String(java.nio.file.Files.readAllBytes(name.toPath()), StandardCharsets.UTF_8));
        }

        private void write(String id, String name, AbstractInputStreamContent content) throws IOException {
            folder.mkdirs();
            if (name != null) java.nio.file.Files.write(new java.io.File(folder, id + ".name").toPath(), name.getBytes(StandardCharsets.UTF_8));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (content != null) content.writeTo(bytes);
            java.io.File data = content(id);
            if (content != null || !data.exists()) java.nio.file.Files.write(data.toPath(), bytes.toByteArray());
        }

        public final class List {
            /**
             * Spaces and page token are ignored here, so every file in the account's folder comes
             * back in one page, whereas Drive filters by space and pages its results.
             */
            public List setSpaces(String spaces) {
                return this;
            }

            public List setPageToken(String pageToken) {
                return this;
            }

            public FileList execute() throws IOException {
                java.util.List<File> found = new ArrayList<>();
                String[] names = folder.list();
                if (names != null) {
                    Arrays.sort(names);
                    for (String n : names) {
                        if (n.endsWith(".name")) found.add(metadata(n.substring(0, n.length() - 5)));
                    }
                }
                return new FileList().setFiles(found);
            }
        }

        public final class Create {
            private final File metadata;

            Create(File metadata) {
                this.metadata = metadata;
            }

            /**
             * Only the name of the metadata is kept here; mimeType and parents are dropped, unlike
             * Drive, which stores them.
             */
            public File execute() throws IOException {
                String id = UUID.randomUUID().toString();
                write(id, metadata.getName(), null);
                return metadata(id);
            }
        }

        public final class Get {
            private final String fileId;

            Get(String fileId) {
                this.fileId = fileId;
            }

            public File execute() throws IOException {
                return metadata(fileId);
            }

            public InputStream executeMediaAsInputStream() throws IOException {
                metadata(fileId);
                return new ByteArrayInputStream(java.nio.file.Files.readAllBytes(content(fileId).toPath()));
            }
        }

        public final class Update {
            private final String fileId;
            private final File metadata;
            private final AbstractInputStreamContent content;

            Update(String fileId, File metadata, AbstractInputStreamContent content) {
                this.fileId = fileId;
                this.metadata = metadata;
                this.content = content;
            }

            public File execute() throws IOException {
                metadata(fileId);
                write(fileId, metadata != null ? metadata.getName() : null, content);
                return metadata(fileId);
            }
        }
    }
}
