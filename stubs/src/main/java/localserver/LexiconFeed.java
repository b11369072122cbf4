package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The word card's lexicons (GET /res/v1/board/ol-wds-NAME/VERSION/compare): the answer offers
 * version VERSION + 1 of lexicon NAME (cet4, cet6, pgee, ielts, toefl) as retcode 0 with data
 * {name, versionCode, fileUrl, md5, length, sec}; fileUrl (.../ol-wds-NAME/VERSION/lexicon.zip)
 * is a zip holding vivo_word.txt, the JSON word list the word card reads, with the lexicon's one
 * word. An unknown name is a 404.
 */
final class LexiconFeed {
    private static final String PREFIX = "/res/v1/board/ol-wds-";
    private static final Map<String, String> WORDS = new LinkedHashMap<>();

    static {
        WORDS.put("cet4", "ability");
        WORDS.put("cet6", "abandon");
        WORDS.put("pgee", "academic");
        WORDS.put("ielts", "accommodate");
        WORDS.put("toefl", "abundant");
    }

    private final LocalServer server;

    LexiconFeed(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.prefixRoute(PREFIX, this::lexicon);
    }

    private LocalServer.Reply lexicon(LocalServer.Call call) throws IOException {
        // NAME/VERSION/(compare|lexicon.zip)
        String[] parts = call.path.substring(PREFIX.length()).split("/");
        String word = WORDS.get(parts[0]);
        if (word == null || parts.length != 3) {
            return LocalServer.Reply.notFound(call.path);
        }
        byte[] zip = zip(word);
        if (parts[2].equals("lexicon.zip")) {
            return new LocalServer.Reply(200, "application/zip", zip);
        }
        int version = Integer.parseInt(parts[1]);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", parts[0]);
        data.put("versionCode", String.valueOf(version + 1));
        data.put("fileUrl", call.base + PREFIX + parts[0] + "/" + (version + 1) + "/lexicon.zip");
        data.put("md5", md5(zip));
        data.put("length", String.valueOf(zip.length));
        data.put("sec", "");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("retcode", 0);
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }

    private static byte[] zip(String word) throws IOException {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("itemId", 1);
        item.put("unitId", 1);
        item.put("word", word);
        Map<String, Object> definition = new LinkedHashMap<>();
        definition.put("pos", "n.");
        definition.put("defValue", word);
        definition.put("sentences", Collections.emptyList());
        item.put("definitions", Collections.singletonList(definition));
        List<Object> phonetics = new ArrayList<>();
        for (int type = 1; type <= 2; type++) { // 1 British, 2 American
            Map<String, Object> phonetic = new LinkedHashMap<>();
            phonetic.put("phoneticType", type);
            phonetic.put("text", word);
            phonetic.put("audioKey", word + type);
            phonetics.add(phonetic);
        }
        item.put("phoneticSymbols", phonetics);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // a fixed entry time: the same lexicon makes the same bytes, so the md5 given with the
            // compare answer matches the zip downloaded later
            ZipEntry entry = new ZipEntry("vivo_word.txt");
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write(Json.write(Collections.singletonList(item)).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
