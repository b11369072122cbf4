package localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the news endpoints. Data:
 * localserver/news/articles.json (channels by tab number, and the articles with the fields the
 * app's NewsInfo parser reads; "channel", "content" and "keywords" stay on the server, "ageMinutes"
 * becomes postTime, image paths become urls of this server), localserver/news/hot.json (the hot
 * list), localserver/news/config.json (the news config) and localserver/news/adverts.json (the
 * video feed's ad slots). Answers follow the shapes the app's
 * parsers read: MainViewNewsModel and MainViewNewsVideoModel (tab feed), MiraFenNewsModel (the
 * news activity's feed), NewsCard and MoreNewsModel (quickNews), MiniVideoAdapter (funnyVideo),
 * VideoPlayerManager (video address), HotListModel (BaseResult of HotListInfoVo),
 * NewsConfigManager (config), SearchNewsActivityPresenter (search). Dislikes and likes sent by
 * the app are kept and change later answers: a disliked article is left out for that client,
 * likes count in "thumbsup".
 */
final class NewsFeed {
    private static final String ARTICLE_PAGE = "/localserver/article/";
    private static final String VIDEO_FILE = "/localserver/news/video/";

    private final LocalServer server;
    private final AtomicLong sequence = new AtomicLong();
    /** Next start per endpoint and client, for the feeds whose requests carry no page number. */
    private final Map<String, Integer> cursors = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> disliked = new ConcurrentHashMap<>();
    private final Map<String, Integer> likes = new ConcurrentHashMap<>();

    NewsFeed(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/client/tab/recommend.do", this::tabFeed);
        server.route("/articlecore/recommend/withadvert/wlan", this::activityFeed);
        server.route("/articlecore/recommend/withadvert/main", this::activityFeed);
        server.route("/articlecore/recommend/withadvert/main/video", this::videoFeed);
        server.route("/articlecore/recommend/quickNews", this::quickNews);
        server.route("/articlecore/recommend/videoAddress.do", this::videoAddress);
        server.route("/articlecore/recommend/funnyVideo", this::funnyVideo);
        server.route("/articlecore/hotnews/selected", this::hotList);
        server.route("/articlecore/config/init.do", this::config);
        server.route("/articlecore/search/keywords", this::searchWords);
        server.route("/articlecore/search/searchNews", this::search);
        server.route("/articlecore/recommend/safeDomains", this::safeDomains);
        server.prefixRoute(ARTICLE_PAGE, this::articlePage);
        server.prefixRoute(VIDEO_FILE, this::videoFile);
        server.route("/articlecore/recommend/negativeResp", this::dislike);
        server.route("/articlecore/recommend/dislike", this::dislike);
        server.route("/articlecore/thumbsup/add", call -> like(call, 1));
        server.route("/article/approveArticleNew.do", call -> like(call, 1));
        server.route("/articlecore/thumbsup/minus", call -> like(call, -1));
        server.route("/article/cancelApproveArticleNew.do", call -> like(call, -1));
        server.route("/articlecore/user/optNews", server::store);
        server.route("/articlecore/recommend/prefer", server::store);
    }

    // ---------------------------------------------------------------- feeds

    /**
     * The board's news list: tab 0 is the recommend channel (MainViewNewsModel), tab 1 the video
     * channel (MainViewNewsVideoModel). Page loadTimes (1-based) of limit items, without the ids in
     * exposureList and without what this client disliked; page 1 of tab 0 carries the hot list
     * card as fourth entry.
     */
    private LocalServer.Reply tabFeed(LocalServer.Call call) throws IOException {
        String tab = call.param("tab", "0");
        int limit = Math.max(1, call.intParam("limit", 10));
        int loadTimes = Math.max(1, call.intParam("loadTimes", 1));
        List<Map<String, Object>> pool = channel(call, tab, split(call.param("exposureList", "")));
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> article : page(pool, (loadTimes - 1) * limit, limit)) {
            entries.add(entry("default", "article", toClient(call, article)));
        }
        if ("0".equals(tab) && loadTimes == 1 && !"false".equals(call.param("supportHotSpot", "true"))) {
            Map<String, Object> hot = hotListData(call, 50);
            if (!asList(hot.get("dataList")).isEmpty()) {
                entries.add(Math.min(3, entries.size()), entry("hotList", "hotList", hot));
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("retcode", "0");
        body.put("message", "success");
        body.put("traceId", traceId("tab" + tab + "-" + loadTimes));
        body.put("ruleVersion", "local");
        body.put("validInWLAN", 1800000);
        body.put("validInMobileNet", 1800000);
        body.put("slideValidInWLAN", 1800000);
        body.put("slideValidInMobileNet", 1800000);
        body.put("clientTransform", true);
        body.put("advancedMachine", false);
        body.put("data", entries);
        return LocalServer.Reply.json(body);
    }

    /**
     * The news activity's feed (MiraFenNewsModel). Its request names no page, so each client gets
     * the next limit (default 10) recommend articles after the ones it had, starting over at the
     * end; a page, pageNo or loadTimes parameter picks the page instead.
     */
    private LocalServer.Reply activityFeed(LocalServer.Call call) throws IOException {
        List<Map<String, Object>> pool = channel(call, "0", Collections.emptyList());
        int limit = Math.max(1, call.intParam("limit", call.intParam("pageSize", 10)));
        String pageKey = null;
        for (String key : new String[]{"pageNo", "page", "loadTimes"}) {
            if (pageKey == null && !call.param(key, "").isEmpty()) {
                pageKey = key;
            }
        }
        List<Map<String, Object>> chosen = new ArrayList<>();
        if (pageKey != null) {
            int pageNo = Math.max(1, call.intParam(pageKey, 1));
            chosen.addAll(page(pool, (pageNo - 1) * limit, limit));
        } else {
            chosen.addAll(next(call, pool, limit));
        }
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> article : chosen) {
            entries.add(entry("default", "article", toClient(call, article)));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "0");
        body.put("msg", "success");
        body.put("requestId", traceId("wlan"));
        body.put("data", entries);
        return LocalServer.Reply.json(body);
    }

    /**
     * The video feed page (VideoFeedPresenter): page loadTimes (1-based) of limit (default 10)
     * video channel items, without the video it was opened with (articleNo), in the news
     * activity's envelope. Page 1 also carries the ad slots of adverts.json ("video": each slot's
     * advert at its place "at"), as the feed's ad entries (classifyText "advert").
     */
    private LocalServer.Reply videoFeed(LocalServer.Call call) throws IOException {
        List<Map<String, Object>> pool = channel(call, "1", Collections.singletonList(call.param("articleNo", "")));
        int limit = Math.max(1, call.intParam("limit", 10));
        int loadTimes = Math.max(1, call.intParam("loadTimes", 1));
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> article : page(pool, (loadTimes - 1) * limit, limit)) {
            entries.add(entry("default", "article", toClient(call, article)));
        }
        if (loadTimes == 1) {
            for (Object item : asList(Json.parseObject(LocalServer.readData("news/adverts.json")).get("video"))) {
                Map<String, Object> slot = asMap(item);
                entries.add((int) Math.min(number(slot.get("at")), entries.size()), entry("advert", "advert", slot.get("advert")));
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "0");
        body.put("msg", "success");
        body.put("requestId", traceId("video-" + loadTimes));
        body.put("data", entries);
        return LocalServer.Reply.json(body);
    }

    /**
     * The board's news card (NewsCard) and its more-news page (MoreNewsModel): recommend articles
     * with a picture, shown as one-picture items (showType 1). With articleNo (or newsId) naming a
     * known article the answer starts after it; otherwise each client gets the next ones after
     * what it had, starting over at the end. limit (or count) items, default 5 for the card and 20
     * for the more-news page (type "1"), which shows 13 of them at a time.
     */
    private LocalServer.Reply quickNews(LocalServer.Call call) throws IOException {
        List<Map<String, Object>> pool = channel(call, "0", Collections.emptyList());
        pool.removeIf(article -> asList(article.get("images")).isEmpty());
        int limit = Math.max(1, call.intParam("limit", call.intParam("count", "1".equals(call.param("type", "")) ? 20 : 5)));
        String after = call.param("articleNo", call.param("newsId", ""));
        int start = -1;
        for (int i = 0; i < pool.size() && !after.isEmpty(); i++) {
            if (after.equals(String.valueOf(pool.get(i).get("articleNo")))) {
                start = i + 1;
            }
        }
        List<Map<String, Object>> chosen = new ArrayList<>();
        if (start >= 0) {
            chosen.addAll(page(pool, start, limit));
        } else {
            chosen.addAll(next(call, pool, limit));
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> article : chosen) {
            Map<String, Object> item = toClient(call, article);
            item.put("showType", 1);
            item.put("images", page(asList(item.get("images")), 0, 1));
            items.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "0");
        body.put("msg", "success");
        body.put("requestId", traceId("quick"));
        body.put("data", items);
        return LocalServer.Reply.json(body);
    }

    /**
     * More short videos for the mini video card (MiniVideoAdapter.getMoreVideos): the next video
     * items for this client after the ones it had, starting over at the end; limit, default 4.
     */
    private LocalServer.Reply funnyVideo(LocalServer.Call call) throws IOException {
        List<Map<String, Object>> pool = channel(call, "1", Collections.emptyList());
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> article : next(call, pool, Math.max(1, call.intParam("limit", 4)))) {
            items.add(toClient(call, article));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("requestId", traceId("funny"));
        body.put("data", items);
        return LocalServer.Reply.json(body);
    }

    /**
     * The play address of a video item (VideoPlayerManager, AssistPlayer), asked for by vid, which
     * is the item's articleNo. The address names /localserver/news/video/VID.mp4 of this server,
     * which answers the data's small MP4 (localserver/video/video.mp4); an unknown vid gets success
     * false.
     */
    private LocalServer.Reply videoAddress(LocalServer.Call call) throws IOException {
        String vid = call.param("vid", call.param("videoId", ""));
        Map<String, Object> found = null;
        for (Map<String, Object> article : articles(Json.parseObject(LocalServer.readData("news/articles.json")))) {
            if (Boolean.TRUE.equals(article.get("video")) && vid.equals(String.valueOf(article.get("articleNo")))) {
                found = article;
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", found != null);
        if (found != null) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("videoPlayUrl", Collections.singletonList(call.base + VIDEO_FILE + vid + ".mp4"));
            video.put("size", 0);
            video.put("width", 1280);
            video.put("height", 720);
            video.put("bitrate", 1000000);
            video.put("videoCodec", "h264");
            video.put("duration", found.get("videoDuration"));
            video.put("ct", System.currentTimeMillis() + 3_600_000L);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("video", Collections.singletonList(video));
            body.put("data", data);
        }
        return LocalServer.Reply.json(body);
    }

    /** The file of a video article's play address (VID.mp4): the data's small MP4; else 404. */
    private LocalServer.Reply videoFile(LocalServer.Call call) throws IOException {
        String name = call.path.substring(VIDEO_FILE.length());
        for (Map<String, Object> article : articles(Json.parseObject(LocalServer.readData("news/articles.json")))) {
            if (Boolean.TRUE.equals(article.get("video")) && name.equals(article.get("articleNo") + ".mp4")) {
                return new LocalServer.Reply(200, "video/mp4", VideoFeed.media());
            }
        }
        return LocalServer.Reply.notFound(call.path);
    }

    // ---------------------------------------------------------------- hot list, config, search

    /** BaseResult of HotListInfoVo: the hot list by score, at most pagesize (default 50) items. */
    private LocalServer.Reply hotList(LocalServer.Call call) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "0");
        body.put("msg", "success");
        body.put("data", hotListData(call, Math.max(1, call.intParam("pagesize", 50))));
        return LocalServer.Reply.json(body);
    }

    private Map<String, Object> hotListData(LocalServer.Call call, int size) throws IOException {
        Map<String, Object> data = Json.parseObject(LocalServer.readData("news/hot.json"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object item : asList(data.get("items"))) {
            items.add(asMap(item));
        }
        items.sort((a, b) -> Long.compare(number(b.get("score")), number(a.get("score"))));
        List<Object> dataList = new ArrayList<>();
        for (Map<String, Object> item : page(items, 0, size)) {
            Map<String, Object> out = new LinkedHashMap<>(item);
            out.put("imageUrl", url(call, String.valueOf(item.get("image"))));
            out.remove("image");
            out.remove("content");
            out.put("detailUrl", call.base + ARTICLE_PAGE + item.get("articleNo") + ".html");
            out.put("scoreText", scoreText(number(item.get("score"))));
            // the hot selected page reads the name as its title
            out.put("title", item.get("name"));
            dataList.add(out);
        }
        Map<String, Object> hot = new LinkedHashMap<>();
        hot.put("totalCount", items.size());
        hot.put("bannerUrl", url(call, String.valueOf(data.get("banner"))));
        hot.put("dataList", dataList);
        return hot;
    }

    private LocalServer.Reply config(LocalServer.Call call) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", Json.parseObject(LocalServer.readData("news/config.json")));
        return LocalServer.Reply.json(body);
    }

    /** The hosts whose pages other apps may open in the news detail page: this server's, where its articles are. */
    private LocalServer.Reply safeDomains(LocalServer.Call call) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", true);
        body.put("data", Collections.singletonList(java.net.URI.create(call.base).getHost()));
        return LocalServer.Reply.json(body);
    }

    /** Search suggestions: the names of the ten hottest items. */
    private LocalServer.Reply searchWords(LocalServer.Call call) throws IOException {
        List<Object> words = new ArrayList<>();
        for (Object item : asList(hotListData(call, 10).get("dataList"))) {
            Map<String, Object> word = new LinkedHashMap<>();
            word.put("showWord", asMap(item).get("name"));
            words.add(word);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recItems", words);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("data", data);
        return LocalServer.Reply.json(body);
    }

    /** Articles whose title, source or keywords hold the keyword (any case). */
    private LocalServer.Reply search(LocalServer.Call call) throws IOException {
        String keyword = call.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (Map<String, Object> article : articles(Json.parseObject(LocalServer.readData("news/articles.json")))) {
                String text = (article.get("title") + " " + article.get("from") + " " + article.get("keywords"))
                        .toLowerCase(Locale.ROOT);
                if (text.contains(keyword)) {
                    found.add(toClient(call, article));
                }
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("requestId", traceId("search"));
        body.put("data", found);
        return LocalServer.Reply.json(body);
    }

    /** The page an article's originalUrl (and a hot item's detailUrl) points at. */
    private LocalServer.Reply articlePage(LocalServer.Call call) throws IOException {
        String id = call.path.substring(ARTICLE_PAGE.length()).replace(".html", "");
        Map<String, Object> found = null;
        for (Map<String, Object> article : articles(Json.parseObject(LocalServer.readData("news/articles.json")))) {
            if (id.equals(String.valueOf(article.get("articleNo")))) {
                found = article;
            }
        }
        if (found == null) {
            for (Object item : asList(Json.parseObject(LocalServer.readData("news/hot.json")).get("items"))) {
                Map<String, Object> hot = asMap(item);
                if (id.equals(String.valueOf(hot.get("articleNo")))) {
                    found = new LinkedHashMap<>(hot);
                    found.put("title", hot.get("name"));
                    found.put("images", Collections.singletonList(hot.get("image")));
                }
            }
        }
        if (found == null) {
            return LocalServer.Reply.notFound(call.path);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(String.valueOf(found.get("title")))).append("</title></head><body><h1>")
                .append(escape(String.valueOf(found.get("title")))).append("</h1><p class=\"from\">")
                .append(escape(String.valueOf(found.get("from")))).append("</p>");
        for (Object image : asList(found.get("images"))) {
            html.append("<img src=\"").append(escape(url(call, String.valueOf(image)))).append("\">");
        }
        Object content = found.get("content");
        for (String paragraph : String.valueOf(content == null ? "" : content).split("\n")) {
            html.append("<p>").append(escape(paragraph)).append("</p>");
        }
        return LocalServer.Reply.html(html.append("</body></html>").toString());
    }

    // ---------------------------------------------------------------- reports

    private LocalServer.Reply dislike(LocalServer.Call call) {
        String id = articleId(call);
        if (!id.isEmpty()) {
            disliked.computeIfAbsent(call.clientKey(), k -> ConcurrentHashMap.newKeySet()).add(id);
        }
        return server.store(call);
    }

    private LocalServer.Reply like(LocalServer.Call call, int delta) {
        String id = articleId(call);
        if (!id.isEmpty()) {
            likes.merge(id, delta, Integer::sum);
        }
        return server.store(call);
    }

    private static String articleId(LocalServer.Call call) {
        for (String key : new String[]{"articleNo", "docId", "newsId", "news_id", "articleId"}) {
            String value = call.param(key, "");
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    private Set<String> dislikedBy(LocalServer.Call call) {
        Set<String> set = disliked.get(call.clientKey());
        return set == null ? Collections.emptySet() : set;
    }

    // ---------------------------------------------------------------- helpers

    /** An article as the app reads it: server-only fields dropped, urls and times filled in. */
    private Map<String, Object> toClient(LocalServer.Call call, Map<String, Object> article) {
        Map<String, Object> out = new LinkedHashMap<>(article);
        out.remove("channel");
        out.remove("content");
        out.remove("keywords");
        Object age = out.remove("ageMinutes");
        if (age != null) {
            out.put("postTime", System.currentTimeMillis() - number(age) * 60_000L);
        }
        List<Object> images = new ArrayList<>();
        for (Object image : asList(article.get("images"))) {
            images.add(url(call, String.valueOf(image)));
        }
        out.put("images", images);
        if (article.get("authorInfo") != null) {
            // the author's homePage path becomes a url of this server too
            Map<String, Object> author = new LinkedHashMap<>(asMap(article.get("authorInfo")));
            author.put("homePage", url(call, String.valueOf(author.get("homePage"))));
            out.put("authorInfo", author);
        }
        String page = call.base + ARTICLE_PAGE + article.get("articleNo") + ".html";
        out.put("originalUrl", page);
        if (Boolean.TRUE.equals(article.get("video"))) {
            out.put("vivoVideoHideUrl", page);
        }
        out.put("thumbsup", Math.max(0, number(article.get("thumbsup"))
                + likes.getOrDefault(String.valueOf(article.get("articleNo")), 0)));
        return out;
    }

    private static Map<String, Object> entry(String classifyText, String key, Object value) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("classifyText", classifyText);
        entry.put(key, value);
        return entry;
    }

    private static List<Map<String, Object>> articles(Map<String, Object> data) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object item : asList(data.get("articles"))) {
            list.add(asMap(item));
        }
        return list;
    }

    /**
     * The articles of the channel that articles.json gives for tab, in file order, without the
     * ids in skip and without what this client disliked.
     */
    private List<Map<String, Object>> channel(LocalServer.Call call, String tab, List<String> skip) throws IOException {
        Map<String, Object> data = Json.parseObject(LocalServer.readData("news/articles.json"));
        Object channel = asMap(data.get("channels")).get(tab);
        Set<String> disliked = dislikedBy(call);
        List<Map<String, Object>> pool = new ArrayList<>();
        for (Map<String, Object> article : articles(data)) {
            String id = String.valueOf(article.get("articleNo"));
            if (channel != null && channel.equals(article.get("channel"))
                    && !skip.contains(id) && !disliked.contains(id)) {
                pool.add(article);
            }
        }
        return pool;
    }

    /**
     * The next limit items of pool for this client and endpoint after the ones it had before,
     * starting over at the end; for requests that carry no page number.
     */
    private List<Map<String, Object>> next(LocalServer.Call call, List<Map<String, Object>> pool, int limit) {
        List<Map<String, Object>> chosen = new ArrayList<>();
        if (pool.isEmpty()) {
            return chosen;
        }
        String key = call.path + "|" + call.clientKey();
        int start = cursors.getOrDefault(key, 0) % pool.size();
        for (int i = 0; i < Math.min(limit, pool.size()); i++) {
            chosen.add(pool.get((start + i) % pool.size()));
        }
        cursors.put(key, (start + chosen.size()) % pool.size());
        return chosen;
    }

    private static <T> List<T> page(List<T> list, int from, int size) {
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Paths in the data files are relative to /localserver/ of this server; urls stay as they are. */
    private static String url(LocalServer.Call call, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return call.base + "/localserver/" + path;
    }

    private static String scoreText(long score) {
        return score >= 10000 ? String.format(Locale.ROOT, "%.1f万", score / 10000.0) : String.valueOf(score);
    }

    private String traceId(String what) {
        return "local-" + what + "-" + sequence.incrementAndGet();
    }

    private static List<String> split(String text) {
        List<String> list = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    private static long number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
