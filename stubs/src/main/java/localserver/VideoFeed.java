package localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the short-video module's
 * recommend flow. Data: localserver/video/videos.json (id, title, uploader, duration, size and
 * counts of each video). The lists (/api/video/inner/first/list, the first page after a video
 * opened from the host, and /api/video/recommend/list) answer the envelope HostServerResponse
 * reads ({"code":0,"data":...}) with SmallRecommendVideoListOutput's fields: page refreshCount
 * (1-based) of pageSize videos (default 3), without the video the page was opened with
 * (firstEnterVideoId); "videos" in the Videos shape (basic, user, play with the play url, cover).
 * Play urls are /localserver/video/play/ID.mp4 of this server, which answers the data's small MP4
 * localserver/video/video.mp4 (a header and one sample; the player stand-in renders nothing, it
 * reads the duration from the header); a video's share url is
 * /localserver/video/share/ID of this server.
 * The uploader's page: /api/user/detail (and /other/detail) by uploaderId, and the uploader's
 * video lists /api/user/video/.../list by userId, pageNum and pageSize. A video's comments:
 * /api/comment/query (the news comments are CommentFeed's). Search: /api/search/result by
 * query, offset and limit. An aggregation (collection) page: /api/aggregation/detail by aggregationId,
 * out of localserver/video/aggregations.json. A topic's videos: /api/topic/video/list (and /light/list)
 * by topicId and pageNo, the videos whose "topics" name it. The note page: /api/video/note/detail and
 * /api/video/note/interact/status by videoId, out of localserver/video/notes.json. The user's collections page:
 * /api/user/collect/tags (its tabs) and the collected videos, topics and aggregations
 * (/api/user/collect/{video,topic,aggregation}/list), out of localserver/video/collections.json.
 */
final class VideoFeed {
    private static final String PLAY = "/localserver/video/play/";

    private final LocalServer server;

    VideoFeed(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/video/inner/first/list", this::list);
        server.route("/api/video/recommend/list", this::list);
        server.prefixRoute(PLAY, VideoFeed::play);
        server.route("/api/user/detail", this::uploader);
        server.route("/api/user/other/detail", this::uploader);
        for (String list : new String[] {"newUser/list", "home/list", "publish/list", "publish/list/v2", "detailTab/list", "download/list", "share/list"}) {
            server.route("/api/user/video/" + list, this::uploaderVideos);
        }
        server.route("/api/comment/query", this::comments);
        server.route("/api/search/result", this::search);
        server.route("/api/aggregation/detail", this::aggregation);
        server.route("/api/topic/video/list", this::topicVideos);
        server.route("/api/topic/video/light/list", this::topicVideos);
        server.route("/api/video/note/detail", this::noteDetail);
        server.route("/api/video/note/interact/status", this::noteState);
        server.route("/api/user/collect/tags", this::collectionTags);
        server.route("/api/user/collect/video/list", this::collectedVideos);
        server.route("/api/user/collect/topic/list", this::collectedTopics);
        server.route("/api/user/collect/aggregation/list", this::collectedAggregations);
    }

    /** The user's collection: localserver/video/collections.json. */
    private static Map<String, Object> collection() throws IOException {
        return Json.parseObject(LocalServer.readData("video/collections.json"));
    }

    private static List<Map<String, Object>> collected(String kind) throws IOException {
        Object list = collection().get(kind);
        return list instanceof List ? (List<Map<String, Object>>) list : Collections.emptyList();
    }

    private static LocalServer.Reply envelope(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }

    /** The tabs of the collections page (CollectionsTagOutput): the kinds of the data's tags, each with its count. */
    private LocalServer.Reply collectionTags(LocalServer.Call call) throws IOException {
        List<Object> tags = new ArrayList<>();
        for (Object item : (List<Object>) collection().get("tags")) {
            Map<String, Object> tag = new LinkedHashMap<>((Map<String, Object>) item);
            int id = ((Number) tag.get("tagId")).intValue();
            String kind = id == 10000 ? "videos" : id == 10001 ? "topics" : "aggregations";
            tag.put("count", collected(kind).size());
            tags.add(tag);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("collectTags", tags);
        return envelope(data);
    }

    /** Page pageNum (from 1) of pageSize of the given list, and whether more follow. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page, int size, boolean[] more) {
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * Math.max(1, size));
        int to = Math.min(all.size(), from + Math.max(1, size));
        more[0] = to < all.size();
        return all.subList(from, to);
    }

    /**
     * The collected videos (VideoCollectionsQueryOutput), page pageNum of pageSize (default 18), in the
     * Videos shape with the data's status (1 valid, other values no longer available); hasMore 1 or 0.
     */
    private LocalServer.Reply collectedVideos(LocalServer.Call call) throws IOException {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> entry : collected("videos")) {
            for (Map<String, Object> video : videos()) {
                if (video.get("videoId").equals(entry.get("videoId"))) {
                    Map<String, Object> client = toClient(call, video);
                    ((Map<String, Object>) client.get("basic")).put("status", entry.get("status"));
                    all.add(client);
                }
            }
        }
        boolean[] more = new boolean[1];
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("videos", page(all, call.intParam("pageNum", 1), call.intParam("pageSize", 18), more));
        data.put("hasMore", more[0] ? 1 : 0);
        return envelope(data);
    }

    /** The collected topics (TopicCollectionsQueryOutput), page pageNo of pageSize (default 20), each with its cover. */
    private LocalServer.Reply collectedTopics(LocalServer.Call call) throws IOException {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> entry : collected("topics")) {
            Map<String, Object> topic = new LinkedHashMap<>(entry);
            topic.put("topicCover", cover(call, String.valueOf(entry.get("topicId"))));
            topic.put("isStore", 1);
            all.add(topic);
        }
        boolean[] more = new boolean[1];
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("topics", page(all, call.intParam("pageNo", 1), call.intParam("pageSize", 20), more));
        data.put("hasMore", more[0]);
        return envelope(data);
    }

    /**
     * The collected aggregations (AggregationCollectionsQueryOutput), page pageNo of pageSize (default 10):
     * name and episode count from localserver/video/aggregations.json.
     */
    private LocalServer.Reply collectedAggregations(LocalServer.Call call) throws IOException {
        List<Object> known = (List<Object>) Json.parseObject(LocalServer.readData("video/aggregations.json")).get("aggregations");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> entry : collected("aggregations")) {
            Map<String, Object> aggregation = new LinkedHashMap<>(entry);
            for (Object item : known) {
                Map<String, Object> found = (Map<String, Object>) item;
                if (found.get("aggregationId").equals(entry.get("aggregationId"))) {
                    aggregation.put("aggregationName", found.get("aggregationName"));
                    aggregation.put("latestUpdateNum", ((List<Object>) found.get("videos")).size());
                }
            }
            aggregation.put("aggregationCover", cover(call, String.valueOf(entry.get("aggregationId"))));
            aggregation.put("isStore", 1);
            all.add(aggregation);
        }
        boolean[] more = new boolean[1];
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("aggregations", page(all, call.intParam("pageNo", 1), call.intParam("pageSize", 10), more));
        data.put("hasMore", more[0]);
        return envelope(data);
    }

    private static Map<String, Object> cover(LocalServer.Call call, String id) {
        Map<String, Object> cover = new LinkedHashMap<>();
        cover.put("url", call.base + "/localserver/img/" + id + ".png?w=240&h=240");
        cover.put("width", 240);
        cover.put("height", 240);
        return cover;
    }

    /**
     * A topic's videos (SmallRecommendVideoListOutput): those whose "topics" name topicId, page pageNo
     * (1-based) of 10; hasMore while more follow. An unknown topic has none.
     */
    private LocalServer.Reply topicVideos(LocalServer.Call call) throws IOException {
        String topicId = call.param("topicId", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> video : videos()) {
            if (video.get("topics") instanceof List && ((List<?>) video.get("topics")).contains(topicId)) {
                found.add(video);
            }
        }
        int start = (Math.max(1, call.intParam("pageNo", 1)) - 1) * 10;
        List<Object> page = new ArrayList<>();
        for (int i = start; i < Math.min(found.size(), start + 10); i++) {
            page.add(toClient(call, found.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("videos", page);
        data.put("hasMore", start + 10 < found.size());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }

    /**
     * A note (NoteDetailOutput): currentVideo in the Videos shape, type 10, with its publish time, place,
     * the uploader's icon and noteBO (title, text, its pictures as notePictureMap "540p" covers); an
     * unknown note is code 1.
     */
    private LocalServer.Reply noteDetail(LocalServer.Call call) throws IOException {
        Map<String, Object> note = note(call.param("videoId", ""));
        Map<String, Object> body = new LinkedHashMap<>();
        if (note == null) {
            body.put("code", 1);
            body.put("msg", "no such note");
            return LocalServer.Reply.json(body);
        }
        String id = String.valueOf(note.get("videoId"));
        Map<String, Object> video = toClient(call, note);
        ((Map<String, Object>) video.get("basic")).put("title", note.get("noteTitle"));
        ((Map<String, Object>) video.get("basic")).put("publishTime", note.get("publishTime"));
        ((Map<String, Object>) video.get("user")).put("userIcons", Collections.singletonList(
                Collections.singletonMap("url", call.base + "/localserver/img/" + note.get("userId") + ".png?w=96&h=96")));
        List<Object> pictures = new ArrayList<>();
        for (Object item : (List<Object>) note.get("pictures")) {
            Map<String, Object> picture = new LinkedHashMap<>((Map<String, Object>) item);
            picture.put("url", call.base + "/localserver/img/" + id + "_" + pictures.size() + ".png?w="
                    + picture.get("width") + "&h=" + picture.get("height"));
            pictures.add(picture);
        }
        Map<String, Object> noteBO = new LinkedHashMap<>();
        noteBO.put("noteTitle", note.get("noteTitle"));
        noteBO.put("noteContent", note.get("noteContent"));
        noteBO.put("notePictureMap", Collections.singletonMap("540p", pictures));
        video.put("noteBO", noteBO);
        video.put("ipAddress", note.get("ipAddress"));
        video.put("type", 10);
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", Collections.singletonMap("currentVideo", video));
        return LocalServer.Reply.json(body);
    }

    /** The note's like and collect state (LikeState: liked, collected) as its data holds it; unknown is code 1. */
    private LocalServer.Reply noteState(LocalServer.Call call) throws IOException {
        Map<String, Object> note = note(call.param("videoId", ""));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", note == null ? 1 : 0);
        body.put("msg", note == null ? "no such note" : "success");
        if (note != null) {
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("liked", note.get("liked"));
            state.put("collected", note.get("collected"));
            body.put("data", state);
        }
        return LocalServer.Reply.json(body);
    }

    private static Map<String, Object> note(String videoId) throws IOException {
        for (Object item : (List<Object>) Json.parseObject(LocalServer.readData("video/notes.json")).get("notes")) {
            if (videoId.equals(((Map<String, Object>) item).get("videoId"))) {
                return (Map<String, Object>) item;
            }
        }
        return null;
    }

    /**
     * An aggregation (AggregationDetailOutput): its name and all its videos as episodes 1..n (cursor n,
     * minCursor 1, no more pages); an unknown id is an invalid aggregation (status 2) without videos.
     */
    private LocalServer.Reply aggregation(LocalServer.Call call) throws IOException {
        String id = call.param("aggregationId", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("aggregationId", id);
        data.put("status", 2);
        for (Object item : (List<Object>) Json.parseObject(LocalServer.readData("video/aggregations.json")).get("aggregations")) {
            Map<String, Object> aggregation = (Map<String, Object>) item;
            if (!id.equals(aggregation.get("aggregationId"))) {
                continue;
            }
            List<Object> episodes = new ArrayList<>();
            for (Object videoId : (List<Object>) aggregation.get("videos")) {
                for (Map<String, Object> video : videos()) {
                    if (videoId.equals(video.get("videoId"))) {
                        episodes.add(toClient(call, video));
                    }
                }
            }
            Map<String, Object> videos = new LinkedHashMap<>();
            videos.put("videos", episodes);
            videos.put("cursor", episodes.size());
            videos.put("minCursor", 1);
            videos.put("hasMore", false);
            data.put("aggregationName", aggregation.get("aggregationName"));
            data.put("latestUpdateNum", episodes.size());
            data.put("status", 1);
            data.put("aggregationVideos", videos);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }

    /**
     * Search results (SearchResultOutput): the videos whose title or uploader nickname holds the
     * query (any case), page offset (1-based) of limit videos (default 10), each a video row
     * ({"type":14,"video":...}).
     */
    private LocalServer.Reply search(LocalServer.Call call) throws IOException {
        String query = call.param("query", "").trim().toLowerCase(java.util.Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> video : videos()) {
            String text = (video.get("title") + " " + video.get("nickname")).toLowerCase(java.util.Locale.ROOT);
            if (!query.isEmpty() && text.contains(query)) {
                found.add(video);
            }
        }
        int size = Math.max(1, call.intParam("limit", 10));
        int start = (Math.max(1, call.intParam("offset", 1)) - 1) * size;
        List<Object> rows = new ArrayList<>();
        for (int i = start; i < Math.min(found.size(), start + size); i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", 14);
            row.put("video", toClient(call, found.get(i)));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", rows);
        data.put("refreshCount", Math.max(1, call.intParam("offset", 1)));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }

    /**
     * A video's comments (CommentQueryOutput): the video's commentCount comments, computed, none
     * stored; comment n (1-based) of video V has id "V-cn" and the text "Comment n on V". Page
     * pageNumber (1-based) of pageSize comments (default 10).
     */
    private LocalServer.Reply comments(LocalServer.Call call) throws IOException {
        String videoId = call.param("videoId", "");
        int count = 0;
        for (Map<String, Object> video : videos()) {
            if (videoId.equals(video.get("videoId"))) {
                count = ((Number) video.get("commentCount")).intValue();
            }
        }
        int size = Math.max(1, call.intParam("pageSize", 10));
        int page = Math.max(1, call.intParam("pageNumber", 1));
        List<Object> list = new ArrayList<>();
        for (int n = (page - 1) * size + 1; n <= Math.min(count, page * size); n++) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("nickName", "Viewer " + n);
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("commentId", videoId + "-c" + n);
            comment.put("content", "Comment " + n + " on " + videoId);
            comment.put("videoId", videoId);
            comment.put("commentTime", 1700000000000L - n * 60000L);
            comment.put("userInfo", user);
            list.add(comment);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("comments", list);
        data.put("pageNum", page);
        data.put("hasMore", page * size < count);
        data.put("pcursor", Math.min(count, page * size));
        data.put("totalCommentCount", count);
        data.put("hasComment", count > 0 ? 1 : 0);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }

    /** The videos of one uploader (userId), in the file's order. */
    private static List<Map<String, Object>> videosOf(String userId) throws IOException {
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> video : videos()) {
            if (userId.equals(video.get("userId"))) {
                own.add(video);
            }
        }
        return own;
    }

    /**
     * The uploader's page (PersonalDetailBean): uploaderId's nickname, video count and latest
     * videos ("newLatestVideo", at most 3); an unknown uploader is code 1.
     */
    private LocalServer.Reply uploader(LocalServer.Call call) throws IOException {
        String userId = call.param("uploaderId", "");
        List<Map<String, Object>> own = videosOf(userId);
        Map<String, Object> body = new LinkedHashMap<>();
        if (own.isEmpty()) {
            body.put("code", 1);
            body.put("msg", "no such uploader");
            return LocalServer.Reply.json(body);
        }
        List<Object> latest = new ArrayList<>();
        for (int i = 0; i < Math.min(3, own.size()); i++) {
            latest.add(toClient(call, own.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", userId);
        data.put("nickname", own.get(0).get("nickname"));
        data.put("videoNum", own.size());
        data.put("newLatestVideo", latest);
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }

    /**
     * The uploader's video list (UgcUploaderDetailVideoListOutput): page pageNum (1-based) of
     * pageSize videos (default 3) of userId; hasMore 1 while more follow.
     */
    private LocalServer.Reply uploaderVideos(LocalServer.Call call) throws IOException {
        List<Map<String, Object>> own = videosOf(call.param("userId", ""));
        int size = Math.max(1, call.intParam("pageSize", 3));
        int start = (Math.max(1, call.intParam("pageNum", 1)) - 1) * size;
        List<Object> page = new ArrayList<>();
        for (int i = start; i < Math.min(own.size(), start + size); i++) {
            page.add(toClient(call, own.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("videos", page);
        data.put("hasMore", start + size < own.size() ? 1 : 0);
        data.put("pcursor", String.valueOf(start + page.size()));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }

    private LocalServer.Reply list(LocalServer.Call call) throws IOException {
        String opened = call.param("firstEnterVideoId", "");
        List<Map<String, Object>> pool = new ArrayList<>();
        for (Map<String, Object> video : videos()) {
            if (!opened.equals(video.get("videoId"))) {
                pool.add(video);
            }
        }
        int size = Math.max(1, call.intParam("pageSize", 3));
        int start = (Math.max(1, call.intParam("refreshCount", 1)) - 1) * size;
        List<Object> page = new ArrayList<>();
        for (int i = start; i < Math.min(pool.size(), start + size); i++) {
            page.add(toClient(call, pool.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("videos", page);
        data.put("hasMore", start + size < pool.size());
        data.put("reqId", "local-" + call.path.hashCode() + "-" + start);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> videos() throws IOException {
        Object list = Json.parseObject(LocalServer.readData("video/videos.json")).get("videos");
        return list instanceof List ? (List<Map<String, Object>>) list : Collections.emptyList();
    }

    /** One video in the Videos shape the app's VideoConverter reads. */
    private static Map<String, Object> toClient(LocalServer.Call call, Map<String, Object> video) {
        String id = String.valueOf(video.get("videoId"));
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("videoId", id);
        basic.put("title", video.get("title"));
        basic.put("duration", video.get("duration"));
        basic.put("likedCount", video.get("likedCount"));
        basic.put("commentCount", video.get("commentCount"));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", video.get("userId"));
        user.put("nickname", video.get("nickname"));
        Map<String, Object> play = new LinkedHashMap<>();
        play.put("urls", Collections.singletonList(call.base + PLAY + id + ".mp4"));
        play.put("width", video.get("width"));
        play.put("height", video.get("height"));
        Map<String, Object> cover = new LinkedHashMap<>();
        cover.put("url", call.base + "/localserver/img/" + id + ".png?w=360&h=640");
        cover.put("width", 360);
        cover.put("height", 640);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("videoId", id);
        result.put("basic", basic);
        result.put("user", user);
        result.put("play", play);
        result.put("cover", Collections.singletonList(cover));
        result.put("type", 1);
        result.put("videoType", 2);
        result.put("shareUrl", call.base + "/localserver/video/share/" + id);
        return result;
    }

    /** Placeholder bytes for a play url of a known video. */
    private static LocalServer.Reply play(LocalServer.Call call) throws IOException {
        String name = call.path.substring(PLAY.length());
        String id = name.endsWith(".mp4") ? name.substring(0, name.length() - 4) : "";
        for (Map<String, Object> video : videos()) {
            if (id.equals(video.get("videoId"))) {
                return new LocalServer.Reply(200, "video/mp4", media());
            }
        }
        return LocalServer.Reply.notFound(call.path);
    }

    /** The data's small MP4 (video/video.mp4), from the data folder when one is set. */
    static byte[] media() throws IOException {
        String folder = System.getProperty("localserver.data");
        java.nio.file.Path file = folder == null || folder.isEmpty() ? null : java.nio.file.Paths.get(folder, "video", "video.mp4");
        if (file != null && java.nio.file.Files.exists(file)) {
            return java.nio.file.Files.readAllBytes(file);
        }
        try (java.io.InputStream in = VideoFeed.class.getResourceAsStream("/localserver/video/video.mp4")) {
            if (in == null) {
                throw new IOException("no data file video/video.mp4");
            }
            return in.readAllBytes();
        }
    }
}
