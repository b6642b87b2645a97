// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * api/FileUpload/* paths (the app's multipart upload: parts "img" and "type_img"). Uploaded files
 * are kept in "uploads" (Data: the bytes in Base64) and served back at their Url.
 */
final class FileUploadApi {
    static final String BASE = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private FileUploadApi() {
    }

    static void register(Router r) {
        r.add("api/FileUpload/PostFiles", FileUploadApi::postFiles);
    }

    /**
     * PostFiles, multipart/form-data: one "img" part per file and "type_img" (the use: "share",
     * "header", ...). Stores each file and replies their URLs joined with "," in the order sent,
     * the text that the app splits.
     */
    static Reply postFiles(Req req) {
        String type = null;
        List<String[]> files = new ArrayList<>();
        // ISO-8859-1 keeps one char per byte, so the parts' bytes come back unchanged.
        String body = new String(req.rawBody(), StandardCharsets.ISO_8859_1);
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) return Reply.fail("请选择要上传的图片");
        String boundary = body.substring(0, eol);
        for (String part : body.split(Pattern.quote("\r\n" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(head + 4);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) continue;
            Matcher fileName = FILE_NAME.matcher(headers);
            if ("img".equals(name.group(1)) && fileName.find()) {
                files.add(new String[]{fileName.group(1), content});
            } else if ("type_img".equals(name.group(1))) {
                type = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
            }
        }
        if (files.isEmpty()) return Reply.fail("请选择要上传的图片");
        if (type == null || !type.matches("[A-Za-z0-9_]+")) return Reply.fail("上传类型错误");
        StringBuilder urls = new StringBuilder();
        for (String[] f : files) {
            byte[] bytes = f[1].getBytes(StandardCharsets.ISO_8859_1);
            if (bytes.length == 0) return Reply.fail("图片为空: " + f[0]);
        }
        for (String[] f : files) {
            byte[] bytes = f[1].getBytes(StandardCharsets.ISO_8859_1);
            int dot = f[0].lastIndexOf('.');
            String ext = dot < 0 ? "png" : f[0].substring(dot + 1).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
            JSONObject row = new JSONObject(true);
            row.put("Type", type);
            row.put("Name", f[0]);
            row.put("Size", bytes.length);
            row.put("Data", Base64.getEncoder().encodeToString(bytes));
            row.put("CreateAt", Times.nowText());
            req.store().table("uploads").insert(row);
            row.put("Url", BASE + "img/upload/" + type + "/" + row.getIntValue("FileID") + "." + ext);
            if (urls.length() > 0) urls.append(',');
            urls.append(row.getString("Url"));
        }
        return Reply.ok(urls.toString());
    }

    /** The bytes of the uploaded file at this server path ("img/upload/..."), or null. */
    static byte[] stored(Store s, String path) {
        for (JSONObject f : s.table("uploads").rows())
            if (f.getString("Url").equals(BASE + path)) return Base64.getDecoder().decode(f.getString("Data"));
        return null;
    }
}
