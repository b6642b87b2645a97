// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** api/FileUpload/* paths (the app's multipart upload: parts "img" and "type_img"). None served yet; each area adds its paths here. */
final class FileUploadApi {
    private FileUploadApi() {
    }

    static void register(Router r) {
        r.add("api/FileUpload/PostFiles", FileUploadApi::postFiles);
    }

    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?\r\n(?:[^\r\n]+\r\n)*\r\n", Pattern.CASE_INSENSITIVE);

    /**
     * PostFiles (multipart: one "img" part a file, "type_img" the kind, e.g. "header") : the new
     * files' URLs, comma-separated in Data as HandlerApiCallback splits them. Each file is recorded
     * in the in-memory table "uploads"; under img/ the server answers every picture.
     */
    static Reply postFiles(Req req) {
        String body = new String(req.rawBody(), StandardCharsets.ISO_8859_1);
        List<String> files = new ArrayList<>();
        String kind = "file";
        Matcher m = PART.matcher(body);
        while (m.find()) {
            if ("img".equals(m.group(1)) && m.group(2) != null) files.add(m.group(2));
            if ("type_img".equals(m.group(1))) {
                int end = body.indexOf("\r\n", m.end());
                kind = body.substring(m.end(), end < 0 ? body.length() : end).trim();
            }
        }
        if (files.isEmpty()) return Reply.fail("请选择要上传的图片");
        Table uploads = req.store().table("uploads");
        StringBuilder urls = new StringBuilder();
        for (String name : files) {
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
            String url = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/img/upload/" + kind + "/" + (uploads.rows().size() + 1) + ext;
            JSONObject row = new JSONObject(true);
            row.put("Name", name);
            row.put("Url", url);
            row.put("CreateAt", Times.nowText());
            uploads.insert(row);
            urls.append(urls.length() == 0 ? "" : ",").append(url);
        }
        return Reply.ok(urls.toString());
    }
}
