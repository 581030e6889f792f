/* Stand-in for OkGo 3's download callback (see com.lzy.okgo.OkGo): saves the body to a file and
 * reports progress on the main thread. */
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
        File file = new File(dir, destFileName);
        Progress progress = new Progress();
        progress.totalSize = response.body().contentLength();
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                final Progress p = new Progress();
                p.currentSize = progress.currentSize;
                p.totalSize = progress.totalSize;
                p.fraction = p.totalSize > 0 ? (float) p.currentSize / p.totalSize : 0f;
                // A progress update is posted after every read of up to 8192 bytes, while OkGo
                // limits its progress updates to a few per second.
                OkGo.getInstance().getDelivery().post(() -> downloadProgress(p));
            }
        }
        return file;
    }
}
