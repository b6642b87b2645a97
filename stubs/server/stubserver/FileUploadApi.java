// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

/** api/FileUpload/* paths (the app's multipart upload: parts "img" and "type_img"). None served yet; each area adds its paths here. */
final class FileUploadApi {
    private FileUploadApi() {
    }

    static void register(Router r) {
    }
}
