/*
 * Opens the file that Localizer.access$fileFor returns for the request's localizer and language.
 * The result is a FileInputStream when that path names an existing regular file, and null
 * otherwise.
 */
package app.jaldelor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FileStreamOpener extends Lambda<InputStream> implements Function0<InputStream> {

    @Override
    public final InputStream invoke() {
        try {
            File file = Localizer.access$fileFor(this.request.localizer, this.request.language);
            FileInputStream stream;
            // A null file, a missing path and a directory all give null rather than an exception,
            // so callers must check the result for null.
            if (file != null && file.isFile()) {
                this.request.localizer.getClass().getSimpleName();
                stream = new FileInputStream(file);
            } else {
                stream = null;
            }
            return stream;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public FileStreamOpener(StringsLoader request) {
        super(0);
        this.request = request;
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException where rethrow is called, so no throws clause is
        // demanded there. Because of erasure the cast never fails, and the method never returns
        // normally.
        throw (T) thrown;
    }

    public final StringsLoader request;

}
