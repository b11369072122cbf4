package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the card store's
 * endpoints. Data: localserver/store/cards.json (categories, banners with the card each opens, and
 * the cards with their category, download count "showCount", place "online" in the new-cards list
 * and search "keywords"; those stay on the server). Card ids that the app keeps off its store list
 * (BaseUtils.isCardValid checks some against installed apps) are not used. Answers follow the
 * shapes the app's parsers read: CardCategoryPresenter (category list), CardDataManager (recommend
 * list: pageCount, pageIndex and data of {rankType 0, cardInfoVo}; hot/new/category list: the same
 * with plain cards), CardsDetailPresenter (card info), SearchDataManager (search: data.searchFlag,
 * data.cardList), CardRecommendRepository (banners) and CommonCardListPresenter (a card's
 * download: data.cardMd5, cardUrl, cardSize, then the file itself: the applet package AppletCard
 * reads, built from the card's data).
 */
final class StoreFeed {
    private static final int PAGE_SIZE = 5;
    private static final String FILE_PATH = "/localserver/store/file/";

    private final LocalServer server;

    StoreFeed(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/category/list/v1", this::categories);
        server.route("/card/list/v2", this::recommend);
        server.route("/category/card/list/v1", this::categoryCards);
        server.route("/card/info/v1", this::info);
        server.route("/card/search/v1", this::search);
        server.route("/card/banner/list/v1", this::banners);
        server.route("/card/download/v1", this::download);
        server.route("/card/update/v1", this::updates);
        server.prefixRoute(FILE_PATH, this::file);
    }

    /** The categories by showOrder. */
    private LocalServer.Reply categories(LocalServer.Call call) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> category : items("categories")) {
            Map<String, Object> item = new LinkedHashMap<>(category);
            item.put("imageUrl", call.base + "/localserver/img/category_" + category.get("id") + ".png");
            list.add(item);
        }
        list.sort(Comparator.comparingInt(item -> number(((Map<?, ?>) item).get("showOrder"))));
        return LocalServer.Reply.json(envelope(list));
    }

    /**
     * The store home's list: every card by download count, less the ids already shown (showIds),
     * page pageIndex (1-based) of PAGE_SIZE; each entry a single card (rankType 0).
     */
    private LocalServer.Reply recommend(LocalServer.Call call) throws IOException {
        List<Map<String, Object>> cards = items("cards");
        cards.sort(Comparator.comparingInt((Map<String, Object> card) -> number(card.get("showCount"))).reversed());
        List<Object> entries = new ArrayList<>();
        Map<String, Object> reply = paged(call, cards);
        for (Object card : (List<?>) reply.get("data")) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("rankType", 0);
            entry.put("cardInfoVo", card);
            entries.add(entry);
        }
        reply.put("data", entries);
        return LocalServer.Reply.json(reply);
    }

    /**
     * A list page: topCategoryId 0 the hot cards (by download count), 1 the new cards (by "online"),
     * 2 the cards of category categoryId; paged as the home list.
     */
    private LocalServer.Reply categoryCards(LocalServer.Call call) throws IOException {
        int top = call.intParam("topCategoryId", 0);
        List<Map<String, Object>> cards = items("cards");
        if (top == 2) {
            int category = call.intParam("categoryId", -1);
            cards.removeIf(card -> number(card.get("category")) != category);
        } else if (top == 1) {
            cards.sort(Comparator.comparingInt(card -> number(card.get("online"))));
        } else {
            cards.sort(Comparator.comparingInt((Map<String, Object> card) -> number(card.get("showCount"))).reversed());
        }
        Map<String, Object> reply = paged(call, cards);
        reply.put("imageUrl", call.base + "/localserver/img/list_" + top + ".png");
        reply.put("description", top == 1 ? "The newest cards" : top == 0 ? "The cards most added" : "");
        return LocalServer.Reply.json(reply);
    }

    /** One card by id, or code 1 without data when no card has it. */
    private LocalServer.Reply info(LocalServer.Call call) throws IOException {
        Map<String, Object> card = card(call.intParam("id", -1));
        if (card == null) {
            Map<String, Object> body = envelope(null);
            body.put("code", 1);
            body.put("msg", "no such card");
            return LocalServer.Reply.json(body);
        }
        return LocalServer.Reply.json(envelope(toClient(call, card)));
    }

    /** The cards whose name, remark or keywords hold searchWord (case ignored). */
    private LocalServer.Reply search(LocalServer.Call call) throws IOException {
        String word = call.param("searchWord", "").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        if (!word.isEmpty()) {
            for (Map<String, Object> card : items("cards")) {
                String text = (card.get("cardName") + " " + card.get("cardRemark") + " " + card.get("keywords"))
                        .toLowerCase(Locale.ROOT);
                if (text.contains(word)) {
                    found.add(toClient(call, card));
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("searchFlag", !found.isEmpty());
        data.put("cardList", found);
        return LocalServer.Reply.json(envelope(data));
    }

    /** The banners, running from an hour ago to a day from now. */
    private LocalServer.Reply banners(LocalServer.Call call) throws IOException {
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> banner : items("banners")) {
            Map<String, Object> item = new LinkedHashMap<>(banner);
            // Jump type 1 opens the card whose id is the jump url; the card's style goes as cardType.
            // Jump type 2 opens the topic page (TopicFeed) at the jump url.
            item.remove("card");
            item.remove("topic");
            item.put("imgUrl", call.base + "/localserver/img/banner_" + banner.get("id") + ".png");
            item.put("jumpUrl", banner.containsKey("topic") ? call.base + "/topics/" + ((Number) banner.get("topic")).intValue()
                    : String.valueOf(banner.get("card")));
            item.put("cardType", 0);
            item.put("startTime", now - 3_600_000L);
            item.put("endTime", now + 86_400_000L);
            list.add(item);
        }
        return LocalServer.Reply.json(envelope(list));
    }

    /**
     * The cards with a newer version than the client holds. The client sends "params" as
     * type:versionCode:refreshDuration:downloadStatus entries joined by ",".
     */
    private LocalServer.Reply updates(LocalServer.Call call) throws IOException {
        List<Object> newer = new ArrayList<>();
        for (String entry : call.param("params", "").split(",")) {
            String[] fields = entry.split(":");
            if (fields.length < 2) {
                continue;
            }
            try {
                Map<String, Object> card = card(Integer.parseInt(fields[0].trim()));
                if (card != null && Integer.parseInt(fields[1].trim()) < versionOf(card)) {
                    newer.add(toClient(call, card));
                }
            } catch (NumberFormatException e) {
                // an entry the store cannot read is not answered
            }
        }
        Map<String, Object> reply = envelope(newer);
        reply.put("validTime", 3600000);
        return LocalServer.Reply.json(reply);
    }

    /** Where a card's file is: its url, md5 and size (the card id comes as the query's id). */
    private LocalServer.Reply download(LocalServer.Call call) throws IOException {
        int id = call.intParam("id", -1);
        if (card(id) == null) {
            Map<String, Object> body = envelope(null);
            body.put("code", 1);
            body.put("msg", "no such card");
            return LocalServer.Reply.json(body);
        }
        byte[] bytes = fileOf(id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cardMd5", md5(bytes));
        // the file is named after the applet's package, which the card reads it by
        data.put("cardUrl", call.base + FILE_PATH + id + "/" + card(id).get("rpkName"));
        data.put("cardSize", String.valueOf(bytes.length));
        return LocalServer.Reply.json(envelope(data));
    }

    private LocalServer.Reply file(LocalServer.Call call) throws IOException {
        String name = call.path.substring(FILE_PATH.length());
        try {
            int id = Integer.parseInt(name.replaceAll("/.*", ""));
            if (card(id) != null && name.equals(id + "/" + card(id).get("rpkName"))) {
                return new LocalServer.Reply(200, "application/octet-stream", fileOf(id));
            }
        } catch (NumberFormatException e) {
            // falls through to 404
        }
        return LocalServer.Reply.notFound(call.path);
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> paged(LocalServer.Call call, List<Map<String, Object>> cards) throws IOException {
        Set<String> shown = new HashSet<>(Arrays.asList(call.param("showIds", "").split(",")));
        cards.removeIf(card -> shown.contains(String.valueOf(card.get("id"))));
        int pageIndex = Math.max(1, call.intParam("pageIndex", 1));
        // The cards already shown are left out, so the rest starts the next page.
        int pageCount = (pageIndex - 1) + Math.max(1, (cards.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Object> page = new ArrayList<>();
        for (int i = 0; i < Math.min(PAGE_SIZE, cards.size()); i++) {
            page.add(toClient(call, cards.get(i)));
        }
        Map<String, Object> reply = envelope(page);
        reply.put("pageCount", pageCount);
        reply.put("pageIndex", pageIndex);
        return reply;
    }

    private Map<String, Object> toClient(LocalServer.Call call, Map<String, Object> card) throws IOException {
        Object id = card.get("id");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("cardName", card.get("cardName"));
        item.put("cardRemark", card.get("cardRemark"));
        item.put("cardDesc", card.get("cardDesc"));
        item.put("showCount", String.valueOf(card.get("showCount")));
        item.put("cardSize", fileOf(number(id)).length);
        List<Object> shots = new ArrayList<>();
        for (int order = 1; order <= 2; order++) {
            Map<String, Object> shot = new LinkedHashMap<>();
            shot.put("showOrder", String.valueOf(order));
            shot.put("screenshotUrl", call.base + "/localserver/img/card_" + id + "_shot" + order + ".png");
            shots.add(shot);
        }
        item.put("cardScreenshots", shots);
        item.put("rpkName", card.get("rpkName"));
        item.put("downloadUrl", call.base + "/card/download/v1?id=" + id);
        item.put("versionCode", versionOf(card));
        item.put("versionName", versionOf(card) + ".0");
        item.put("cardType", 0);
        item.put("iconUrl", call.base + "/localserver/img/card_" + id + "_icon.png");
        return item;
    }

    private static Map<String, Object> envelope(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", data);
        return body;
    }

    private static Map<String, Object> card(int id) throws IOException {
        for (Map<String, Object> card : items("cards")) {
            if (number(card.get("id")) == id) {
                return card;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(String key) throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object item : (List<Object>) Json.parseObject(LocalServer.readData("store/cards.json")).get(key)) {
            list.add((Map<String, Object>) item);
        }
        return list;
    }

    /**
     * A card's applet package, as AppletCard and AppletManager2 read it: a zip holding manifest.xml,
     * the applet's name, package, version and height, and its layout, the card's remark over its
     * description. The entry's time is fixed, so the package and its md5 stay the same.
     */
    private static byte[] fileOf(int id) throws IOException {
        Map<String, Object> card = card(id);
        String manifest = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<applet"
                + " xmlns:mirafen=\"http://schemas.android.com/apk/res/mirafen\""
                + " xmlns:property=\"http://schemas.android.com/apk/res/property\""
                + " mirafen:appletName=\"" + esc(card.get("cardName")) + "\" mirafen:appletPackageName=\""
                + esc(card.get("rpkName")) + "\" mirafen:appletVersion=\"" + versionOf(card)
                + "\" mirafen:minHeight=\"64dp\" mirafen:maxHeight=\"64dp\">\n"
                + " <ViewGroup property:name=\"LinearLayout\" property:orientation=\"vertical\""
                + " property:layout_width=\"match_parent\" property:layout_height=\"wrap_content\">\n"
                + "  <View property:name=\"TextView\" property:text=\"" + esc(card.get("cardRemark")) + "\"/>\n"
                + "  <View property:name=\"TextView\" property:text=\"" + esc(card.get("cardDesc")) + "\"/>\n"
                + " </ViewGroup>\n</applet>\n";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("manifest.xml");
            entry.setTime(946684800000L);
            zip.putNextEntry(entry);
            zip.write(manifest.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static String esc(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder text = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                text.append(String.format("%02x", b));
            }
            return text.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A card's version in the data file; 1 where it gives none. */
    private static int versionOf(Map<String, Object> card) {
        return card.containsKey("versionCode") ? number(card.get("versionCode")) : 1;
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }
}
