/*
 * Stand-in backend for running and testing the app on this machine: the news feed (posts,
 * comments, likes, reports), the gallery, events, add-on pages and feedback questions.
 */
package com.ralvevex.app3885.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.ralvevex.app3885.server.ServerState.AppData;
import com.ralvevex.app3885.server.StandInServer.Req;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.ralvevex.app3885.server.ServerState.bool;
import static com.ralvevex.app3885.server.ServerState.find;
import static com.ralvevex.app3885.server.ServerState.integer;
import static com.ralvevex.app3885.server.ServerState.str;
import static com.ralvevex.app3885.server.StandInServer.Auth.OPTIONAL;
import static com.ralvevex.app3885.server.StandInServer.Auth.REQUIRED;

final class ContentRoutes extends Routes {

    ContentRoutes(StandInServer server, ServerState state) {
        super(server, state);
    }

    @Override
    void register() {
        get("v2/Feed/App/Pagination", OPTIONAL, r -> page(feed(r.app(), null), r.qInt("feedId"), null, "id",
                p -> feedView(r.app(), p, r.viewer())));
        get("v2/Feed/Profile", OPTIONAL, this::profileFeed);
        post("v2/Feed/App", REQUIRED, this::postFeed);
        put("v2/Feed/Client", REQUIRED, this::editFeed);
        delete("v2/Feed/Client/{id}", REQUIRED, r -> {
            JsonObject post = ownPost(r, r.pInt("id"));
            r.app().posts.remove(post);
            r.app().comments.removeIf(c -> "feed".equals(str(c, "target")) && integer(c, "objectId", 0) == r.pInt("id"));
            r.app().postLikes.remove(r.pInt("id"));
            return ok();
        });
        get("Feed/{id}/Likes", OPTIONAL, this::likes);
        get("Feed/{id}/CommentsPaginated", OPTIONAL, r -> comments(r, "feed", post(r.app(), r.pInt("id")), r.qInt("commentId"), r.qInt("count")));
        post("Feed/App/AddComment", REQUIRED, r -> addComment(r, "feed"));
        put("Comment", REQUIRED, r -> editComment(r, "feed"));
        delete("Feed/App/DeleteComment/{id}", REQUIRED, r -> deleteComment(r, "feed"));
        post("Feed/App/Like", REQUIRED, r -> {
            int postId = integer(r.obj(), "feedId", -1);
            post(r.app(), postId);
            toggle(r.app().postLikes, postId, r.userId());
            return ok();
        });
        post("Feed/App/AddReport", REQUIRED, this::report);
        get("feed/{id}", OPTIONAL, this::postPage);

        get("v2/Album", OPTIONAL, r -> page(r.app().albums, r.qInt("id"), r.qInt("count"), "id", a -> albumView(r.app(), a)));
        get("v2/AlbumFiles", OPTIONAL, r -> {
            Integer albumId = r.qInt("albumId");
            found(albumId == null ? null : find(r.app().albums, albumId), "Album");
            List<JsonObject> files = new ArrayList<>();
            for (JsonObject file : r.app().albumFiles) if (integer(file, "albumId", -1) == albumId) files.add(file);
            return page(files, r.qInt("id"), r.qInt("count"), "id", f -> albumFileView(r.app(), f, r.viewer()));
        });
        get("AlbumFiles/All", OPTIONAL, r -> page(r.app().albumFiles, r.qInt("id"), r.qInt("count"), "id",
                f -> albumFileView(r.app(), f, r.viewer())));
        get("AlbumFile/Comments/{albumFileId}", OPTIONAL, r -> comments(r, "album", albumFile(r.app(), r.pInt("albumFileId")),
                r.qInt("id"), r.qInt("count")));
        post("AlbumFileComment", REQUIRED, r -> addComment(r, "album"));
        put("AlbumFileComment", REQUIRED, r -> editComment(r, "album"));
        delete("AlbumFileComment/{id}", REQUIRED, r -> deleteComment(r, "album"));
        post("AlbumFiles/Like", REQUIRED, r -> {
            int fileId = integer(r.obj(), "albumFileId", -1);
            albumFile(r.app(), fileId);
            toggle(r.app().albumFileLikes, fileId, r.userId());
            return ok();
        });
        post("AlbumFiles/IncrementAmountOfShares/{albumFileId}", OPTIONAL, r -> {
            int fileId = r.pInt("albumFileId");
            albumFile(r.app(), fileId);
            r.app().albumFileShares.merge(fileId, 1, Integer::sum);
            return ok();
        });

        get("AppEvent/ByDate", OPTIONAL, this::eventsByDate);
        get("AppEvent/ByMonthDay", OPTIONAL, this::eventCalendar);
        get("AppEvent", OPTIONAL, r -> page(events(r.app()), r.qLong("appEventId"), null, "id", e -> eventView(r.app(), e, r.viewer())));
        get("AppEvent/{eventId}", OPTIONAL, r -> eventView(r.app(), event(r.app(), r.pInt("eventId")), r.viewer()));
        get("AppEvent/{eventId}/Subscribe", REQUIRED, r -> {
            JsonObject event = event(r.app(), r.pInt("eventId"));
            check(bool(event, "canSubscribe"), 400, "This event takes no subscriptions");
            r.app().eventSubscribers.computeIfAbsent(r.pInt("eventId"), k -> new java.util.LinkedHashSet<>()).add(r.userId());
            return ok();
        });
        get("AppEvent/{eventId}/Unsubscribe", REQUIRED, r -> {
            event(r.app(), r.pInt("eventId"));
            r.app().eventSubscribers.getOrDefault(r.pInt("eventId"), new HashSet<>()).remove(r.userId());
            return ok();
        });

        get("AppPage/Config", OPTIONAL, r -> {
            Integer pageId = r.qInt("pageId");
            return found(pageId == null ? null : find(r.app().pages, pageId), "Page");
        });
        get("AppPage/Sections", OPTIONAL, this::sections);
        post("AppPage/Email", OPTIONAL, this::sharePage);

        get("Feedback/App/{type}", OPTIONAL, this::feedbackQuestions);
        post("Answer/Create", OPTIONAL, this::answers);
    }

    // ---- feed ----

    /** Posts, fixed ones first, then newest first; only one owner's when ownerId is given. */
    private static List<JsonObject> feed(AppData app, Integer ownerId) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : app.posts) if (ownerId == null || integer(post, "ownerId", Integer.MIN_VALUE) == ownerId) posts.add(post);
        posts.sort(Comparator.comparing((JsonObject p) -> !bool(p, "isFixed"))
                .thenComparing((JsonObject p) -> str(p, "createdOn"), Comparator.reverseOrder())
                .thenComparing((JsonObject p) -> integer(p, "id", 0), Comparator.reverseOrder()));
        return posts;
    }

    static long millis(String dateTime) {
        return ServerState.parse(dateTime).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static JsonObject post(AppData app, int postId) {
        return found(find(app.posts, postId), "Post");
    }

    static JsonObject feedView(AppData app, JsonObject post, Integer viewer) {
        int id = integer(post, "id", 0);
        JsonObject view = post.deepCopy();
        Integer ownerId = post.has("ownerId") && !post.get("ownerId").isJsonNull() ? post.get("ownerId").getAsInt() : null;
        view.remove("ownerId");
        view.remove("eventId");
        view.remove("productId");
        view.addProperty("ownerType", ownerId == null ? "ADMIN" : "CLIENT");
        view.add("feedOwner", userView(app, ownerId));
        // FeedModel: createdOn in epoch milliseconds, feedViewType a RemoteFeedViewType code (0 common).
        view.addProperty("createdOn", millis(str(post, "createdOn")));
        view.addProperty("feedViewType", integer(post, "feedViewType", 0));
        Set<Integer> likes = app.postLikes.getOrDefault(id, new HashSet<>());
        view.addProperty("isLiked", viewer != null && likes.contains(viewer));
        view.addProperty("likesCount", likes.size());
        view.addProperty("commentsCount", app.comments.stream().filter(c -> "feed".equals(str(c, "target"))
                && integer(c, "objectId", 0) == id).count());
        view.addProperty("amountOfReports", app.reports.stream().filter(rep -> integer(rep, "feedId", 0) == id).count());
        if (post.has("eventId")) view.add("eventModel", eventView(app, event(app, integer(post, "eventId", 0)), viewer));
        if (post.has("productId")) {
            JsonObject product = find(app.products, integer(post, "productId", 0));
            view.add("productModel", product == null ? obj("id", post.get("productId"), "isDeleted", true) : ShopRoutes.productView(app, product, viewer));
        }
        if (viewer == null && bool(post, "isOnlyForLoggedUsers")) {
            view.add("description", JsonNull.INSTANCE);
            view.add("attachments", new JsonArray());
        }
        return view;
    }

    private Object profileFeed(Req r) {
        Integer other = r.qInt("anotherProfileClientId");
        int ownerId = other != null ? other : r.userId();
        found(r.app().user(ownerId), "User");
        return page(feed(r.app(), ownerId), r.qInt("feedId"), null, "id", p -> feedView(r.app(), p, r.viewer()));
    }

    private Object postFeed(Req r) {
        AppData app = r.app();
        check(bool(app.settings(), "canUserPostFeed"), 403, "Users may not post in this application");
        JsonObject body = r.obj();
        checkPostContent(body);
        JsonObject post = obj("id", state.nextId(), "ownerId", r.userId(), "createdOn", ServerState.now(),
                "description", body.get("description"), "attachments", measured(body.get("attachments")),
                "openGraph", body.get("openGraph"), "isFixed", false, "isOnlyForLoggedUsers", false, "isWithTitle", false);
        app.posts.add(post);
        return feedView(app, post, r.userId());
    }

    /** The attachments as stored: each gets its mediaSize, measured from the uploaded image (0 x 0 when unknown). */
    private JsonArray measured(JsonElement attachments) {
        JsonArray list = attachments != null && attachments.isJsonArray() ? attachments.getAsJsonArray().deepCopy() : new JsonArray();
        for (JsonElement element : list) {
            JsonObject attachment = element.getAsJsonObject();
            if (attachment.has("mediaSize") && attachment.get("mediaSize").isJsonObject()) continue;
            String name = str(attachment, "thumbnail") != null ? str(attachment, "thumbnail") : str(attachment, "fileName");
            byte[] bytes = name == null ? null : state.upload("images", name);
            java.awt.image.BufferedImage image = null;
            try {
                image = bytes == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
            } catch (java.io.IOException e) {
                // not an image: the size stays unknown
            }
            attachment.add("mediaSize", obj("width", image == null ? 0 : image.getWidth(), "height", image == null ? 0 : image.getHeight()));
        }
        return list;
    }

    private static void checkPostContent(JsonObject body) {
        String description = str(body, "description");
        boolean hasAttachments = body.has("attachments") && body.get("attachments").isJsonArray() && body.getAsJsonArray("attachments").size() > 0;
        check((description != null && !description.trim().isEmpty()) || hasAttachments, 400, "A post needs a text or an attachment");
    }

    private JsonObject ownPost(Req r, int postId) {
        JsonObject post = post(r.app(), postId);
        check(integer(post, "ownerId", Integer.MIN_VALUE) == r.userId(), 403, "Only the author may change this post");
        return post;
    }

    private Object editFeed(Req r) {
        JsonObject body = r.obj();
        JsonObject post = ownPost(r, integer(body, "id", -1));
        checkPostContent(body);
        for (String key : new String[]{"description", "openGraph"}) post.add(key, body.has(key) ? body.get(key) : JsonNull.INSTANCE);
        post.add("attachments", measured(body.get("attachments")));
        return pick(post, "id", "description", "attachments", "openGraph");
    }

    /** A post's public web page with its Open Graph tags, as a link preview reads them. */
    private Object postPage(Req r) {
        JsonObject post = post(r.app(), r.pInt("id"));
        String base = "http://" + r.header("Host") + "/";
        JsonArray files = post.has("attachments") && post.get("attachments").isJsonArray() ? post.getAsJsonArray("attachments") : new JsonArray();
        String image = files.size() == 0 ? null : base + "uploads/images/" + str(files.get(0).getAsJsonObject(), "fileName");
        String title = str(post, "title") != null ? str(post, "title") : str(r.app().config, "name");
        String html = "<html><head>" + meta("og:title", title) + meta("og:description", str(post, "description"))
                + meta("og:image", image) + meta("og:url", base + "feed/" + r.pInt("id")) + "</head><body>"
                + escape(str(post, "description")) + "</body></html>";
        return new StandInServer.Raw(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String meta(String property, String content) {
        return content == null ? "" : "<meta property=\"" + property + "\" content=\"" + escape(content) + "\">";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Object likes(Req r) {
        post(r.app(), r.pInt("id"));
        JsonArray answer = new JsonArray();
        for (int userId : r.app().postLikes.getOrDefault(r.pInt("id"), new HashSet<>())) {
            answer.add(obj("ownerType", "CLIENT", "owner", userView(r.app(), userId)));
        }
        return answer;
    }

    private Object report(Req r) {
        JsonObject body = r.obj();
        int postId = integer(body, "feedId", -1);
        post(r.app(), postId);
        String reason = str(body, "reason");
        check(reason != null && !reason.trim().isEmpty(), 400, "A report needs a reason");
        check(r.app().reports.stream().noneMatch(rep -> integer(rep, "feedId", 0) == postId && integer(rep, "userId", 0) == r.userId()),
                400, "You have already reported this post");
        r.app().reports.add(obj("feedId", postId, "userId", r.userId(), "reason", reason, "createdOn", ServerState.now()));
        return ok();
    }

    private static void toggle(Map<Integer, Set<Integer>> likes, int id, int userId) {
        Set<Integer> users = likes.computeIfAbsent(id, k -> new java.util.LinkedHashSet<>());
        if (!users.remove(userId)) users.add(userId);
    }

    // ---- comments (target "feed": a post, "album": an album file) ----

    private Object comments(Req r, String target, JsonObject object, Integer cursor, Integer count) {
        int objectId = integer(object, "id", 0);
        List<JsonObject> newestFirst = new ArrayList<>();
        for (JsonObject comment : r.app().comments) {
            if (target.equals(str(comment, "target")) && integer(comment, "objectId", 0) == objectId) newestFirst.add(0, comment);
        }
        return page(newestFirst, cursor, count, "id", c -> commentView(r.app(), c));
    }

    private static JsonObject commentView(AppData app, JsonObject comment) {
        JsonObject view = pick(comment, "id", "text");
        view.addProperty("createdOn", millis(str(comment, "createdOn")));
        view.add("commentOwner", userView(app, integer(comment, "userId", 0)));
        return view;
    }

    private Object addComment(Req r, String target) {
        JsonObject body = r.obj();
        int objectId = integer(body, "commentsObjectId", -1);
        if (target.equals("feed")) post(r.app(), objectId); else albumFile(r.app(), objectId);
        JsonObject comment = obj("id", state.nextId(), "target", target, "objectId", objectId, "userId", r.userId(),
                "text", commentText(body), "createdOn", ServerState.now());
        r.app().comments.add(comment);
        return commentView(r.app(), comment);
    }

    private static String commentText(JsonObject body) {
        String text = str(body, "comment") != null ? str(body, "comment") : str(body, "text");
        check(text != null && !text.trim().isEmpty(), 400, "The comment is empty");
        return text;
    }

    private JsonObject ownComment(Req r, String target, int commentId) {
        JsonObject comment = find(r.app().comments, commentId);
        check(comment != null && target.equals(str(comment, "target")), 404, "Comment not found");
        check(integer(comment, "userId", 0) == r.userId(), 403, "Only the author may change this comment");
        return comment;
    }

    private Object editComment(Req r, String target) {
        JsonObject body = r.obj();
        ownComment(r, target, integer(body, "id", -1)).addProperty("text", commentText(body));
        return ok();
    }

    private Object deleteComment(Req r, String target) {
        r.app().comments.remove(ownComment(r, target, r.pInt("id")));
        return ok();
    }

    // ---- gallery ----

    private static JsonObject albumFile(AppData app, int fileId) {
        return found(find(app.albumFiles, fileId), "Album file");
    }

    private static JsonObject albumView(AppData app, JsonObject album) {
        JsonObject view = album.deepCopy();
        int id = integer(album, "id", 0);
        view.addProperty("itemsCount", app.albumFiles.stream().filter(f -> integer(f, "albumId", 0) == id).count());
        return view;
    }

    private static JsonObject albumFileView(AppData app, JsonObject file, Integer viewer) {
        int id = integer(file, "id", 0);
        JsonObject view = file.deepCopy();
        Set<Integer> likes = app.albumFileLikes.getOrDefault(id, new HashSet<>());
        view.addProperty("isLiked", viewer != null && likes.contains(viewer));
        view.addProperty("amountOfLikes", likes.size());
        view.addProperty("amountOfComments", app.comments.stream().filter(c -> "album".equals(str(c, "target"))
                && integer(c, "objectId", 0) == id).count());
        view.addProperty("amountOfShares", app.albumFileShares.getOrDefault(id, 0));
        return view;
    }

    // ---- events ----

    private static JsonObject event(AppData app, int eventId) {
        return found(find(app.events, eventId), "Event");
    }

    private static List<JsonObject> events(AppData app) {
        List<JsonObject> events = new ArrayList<>(app.events);
        events.sort(Comparator.comparing((JsonObject e) -> str(e, "startDate")));
        return events;
    }

    static JsonObject eventView(AppData app, JsonObject event, Integer viewer) {
        JsonObject view = event.deepCopy();
        Set<Integer> subscribers = app.eventSubscribers.getOrDefault(integer(event, "id", 0), new HashSet<>());
        boolean subscribed = viewer != null && subscribers.contains(viewer);
        view.addProperty("isSubscribed", subscribed);
        // canSubscribe: the user can attend now (the event takes subscriptions and is not attended yet).
        view.addProperty("canSubscribe", bool(event, "canSubscribe") && !subscribed);
        view.addProperty("amountOfSubscribers", subscribers.size());
        return view;
    }

    private static boolean isOn(JsonObject event, LocalDate day) {
        LocalDate start = ServerState.parse(str(event, "startDate")).toLocalDate();
        LocalDateTime end = ServerState.parse(str(event, "endDate"));
        LocalDate last = end == null ? start : end.toLocalDate();
        return !day.isBefore(start) && !day.isAfter(last);
    }

    private static LocalDate day(Req r) {
        Long stamp = r.qLong("dateStamp");
        check(stamp != null, 400, "dateStamp is required");
        return Instant.ofEpochMilli(stamp).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private Object eventsByDate(Req r) {
        LocalDate day = day(r);
        JsonArray answer = new JsonArray();
        for (JsonObject event : events(r.app())) if (isOn(event, day)) answer.add(eventView(r.app(), event, r.viewer()));
        return answer;
    }

    private Object eventCalendar(Req r) {
        LocalDate first = day(r).withDayOfMonth(1);
        JsonArray answer = new JsonArray();
        for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
            final LocalDate current = day;
            long count = r.app().events.stream().filter(e -> isOn(e, current)).count();
            // EventCalendarItem: the day's start in epoch milliseconds and its number of events.
            answer.add(obj("date", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), "eventsCount", count));
        }
        return answer;
    }

    // ---- add-on pages ----

    private Object sections(Req r) {
        Integer tabId = r.qInt("tabId");
        check(tabId != null, 400, "tabId is required");
        List<JsonObject> sections = new ArrayList<>();
        for (JsonObject section : r.app().sections) if (integer(section, "tabId", -1) == tabId) sections.add(section);
        return page(sections, r.qInt("lastSectionId"), null, "id", s -> {
            JsonObject view = s.deepCopy();
            view.remove("tabId");
            return view;
        });
    }

    private Object sharePage(Req r) {
        JsonObject body = r.obj();
        String email = str(body, "email");
        check(email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), 400, "The e-mail address is not valid");
        List<Integer> sectionIds = new ArrayList<>();
        for (String key : body.keySet()) if (body.get(key).isJsonArray()) sectionIds.addAll(ints(body.getAsJsonArray(key)));
        check(!sectionIds.isEmpty(), 400, "Choose at least one section to share");
        for (int id : sectionIds) found(find(r.app().sections, id), "Section " + id);
        r.app().sentEmails.add(obj("email", email, "sectionIds", sectionIds, "sentOn", ServerState.now()));
        return ok();
    }

    // ---- feedback ----

    private Object feedbackQuestions(Req r) {
        JsonArray answer = new JsonArray();
        for (JsonObject feedback : r.app().feedback) {
            if (integer(feedback, "target", -1) == r.pInt("type")) {
                JsonObject view = feedback.deepCopy();
                view.remove("target");
                answer.add(view);
            }
        }
        return answer;
    }

    private Object answers(Req r) {
        JsonElement body = r.json();
        JsonArray items = null;
        if (body.isJsonArray()) items = body.getAsJsonArray();
        else if (body.isJsonObject()) {
            for (String key : body.getAsJsonObject().keySet()) {
                if (body.getAsJsonObject().get(key).isJsonArray()) items = body.getAsJsonObject().getAsJsonArray(key);
            }
        }
        check(items != null && items.size() > 0, 400, "No answers were sent");
        Set<Integer> questionIds = new HashSet<>();
        for (JsonObject feedback : r.app().feedback) {
            for (String key : feedback.keySet()) {
                if (!feedback.get(key).isJsonArray()) continue;
                for (JsonElement question : feedback.getAsJsonArray(key)) {
                    // Each kind names its id: simpleQuestionId, radioQuestionId, emojiQuestionId.
                    if (question.isJsonObject()) questionIds.add(integer(question.getAsJsonObject(), key.replace("Questions", "QuestionId"), -1));
                }
            }
        }
        List<JsonObject> stored = new ArrayList<>();
        for (JsonElement item : items) {
            JsonObject answer = item.getAsJsonObject().deepCopy();
            check(questionIds.contains(integer(answer, "questionId", -1)), 404, "Question " + str(answer, "questionId") + " not found");
            if (r.viewer() != null) answer.addProperty("clientId", r.viewer());
            answer.addProperty("createdOn", ServerState.now());
            stored.add(answer);
        }
        r.app().answers.addAll(stored);
        return ok();
    }
}
