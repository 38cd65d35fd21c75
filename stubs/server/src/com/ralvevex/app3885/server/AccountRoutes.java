/*
 * Stand-in backend for running and testing the app on this machine: accounts and tokens, app
 * config and menu, devices, uploads and downloads, and the chat's REST calls (messages are kept in
 * the state; new and edited messages, typing and seen are pushed to the members through ChatHub).
 */
package com.ralvevex.app3885.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.ralvevex.app3885.server.ServerState.AppData;
import com.ralvevex.app3885.server.StandInServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.ralvevex.app3885.server.ServerState.integer;
import static com.ralvevex.app3885.server.ServerState.str;
import static com.ralvevex.app3885.server.StandInServer.Auth.NONE;
import static com.ralvevex.app3885.server.StandInServer.Auth.OPTIONAL;
import static com.ralvevex.app3885.server.StandInServer.Auth.PUBLIC;
import static com.ralvevex.app3885.server.StandInServer.Auth.REQUIRED;

final class AccountRoutes extends Routes {

    private static final Set<String> ACCOUNT_FIELDS = new HashSet<>(Arrays.asList("firstName", "lastName",
            "phoneNumber", "imageName", "coverImageName", "gender", "birthday", "accountAddress", "accountSettings"));

    /** Access tokens the stand-in provider page gave out: token to provider and e-mail. */
    private final Map<String, JsonObject> providerTokens = new HashMap<>();

    AccountRoutes(StandInServer server, ServerState state) {
        super(server, state);
    }

    @Override
    void register() {
        post("Token", NONE, this::login);
        post("account/register/{deviceId}", NONE, this::signUp);
        post("account/App/RefreshToken", NONE, this::refresh);
        post("account/App/ForgotPassword", NONE, this::forgotPassword);
        get("Account/ExternalLogin", NONE, this::providerPage);
        post("Account/ExternalLogin", NONE, this::providerSignIn);
        get("Account/ExternalLoginV2", NONE, this::externalLogin);
        get("Client/AppProfile", REQUIRED, r -> account(r.app(), r.userId()));
        put("Client/AppProfile", REQUIRED, this::saveAccount);
        put("Client/ContactInfo", REQUIRED, this::saveContactInfo);
        put("Client/ChangePassword", REQUIRED, this::changePassword);
        get("Settings/Device/{deviceId}", OPTIONAL, r -> deviceSettings(r.app(), r.path.get("deviceId"), r.viewer()));
        put("Settings/Device/{deviceId}", OPTIONAL, r -> {
            r.app().deviceSettings.put(r.path.get("deviceId"), r.obj());
            return ok();
        });
        get("Client/Profile/{id}", OPTIONAL, this::userProfile);
        get("Config/Login", NONE, r -> withIconUrls(r, StandInServer.GSON.toJsonTree(r.app().loginTypes).getAsJsonArray()));
        get("Config/Menu", NONE, r -> r.app().menu);
        get("Application/AppConfigV2/{appId}", NONE, this::appConfig);
        get("AppDetails/AppV2/{appId}", NONE, r -> {
            AppData app = found(state.app(r.pInt("appId")), "Application");
            check(!app.blocked, 423, "This application is blocked");
            return app.details;
        });
        put("Client/DeviceToken", REQUIRED, this::registerDevice);
        post("Client/Logout", OPTIONAL, this::logout);
        put("PushTracker/Location", OPTIONAL, this::location);
        post("Upload", REQUIRED, r -> upload(r, "picture", "images"));
        post("Upload/Video", REQUIRED, r -> upload(r, "video", "videos"));
        post("Upload/Sound", REQUIRED, r -> upload(r, "audio", "sounds"));
        post("Upload/File", REQUIRED, r -> upload(r, "file", "files"));
        get("uploads/{folder}/{name}", PUBLIC, this::download);

        get("Chat/App", REQUIRED, this::conversations);
        get("v2/Chat/App", REQUIRED, this::searchConversations);
        get("v2/Chat/App/Search", REQUIRED, this::searchNewUsers);
        get("Chat/App/Support", REQUIRED, this::supportConversation);
        get("v2/Chat/App/{conversationId}", REQUIRED, this::messages);
        post("Chat/App", REQUIRED, this::sendMessage);
        put("Chat/App", REQUIRED, this::editMessage);
        delete("Chat/App", REQUIRED, this::deleteMessage);
        put("Chat/IsTyping", REQUIRED, this::typing);
        put("Chat/Seen", REQUIRED, this::seen);
    }

    // ---- tokens and accounts ----

    private Object login(Req r) {
        Map<String, String> form = r.form();
        check("password".equals(form.get("grant_type")), 400, "unsupported_grant_type: only the password grant is served");
        AppData app = appOfForm(r, form.get("appId"));
        JsonObject user = app.userByEmail(form.get("username"));
        check(user != null && String.valueOf(form.get("password")).equals(str(user, "password")), 400,
                "The user name or password is incorrect.");
        return state.issueTokens(app.id, integer(user, "id", 0));
    }

    private Object signUp(Req r) {
        Map<String, String> form = r.form();
        AppData app = appOfForm(r, form.get("AppId"));
        String email = form.get("email");
        String password = form.get("Password");
        check(email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), 400, "The e-mail address is not valid");
        check(password != null && password.length() >= 6, 400, "The password must be at least 6 characters long");
        check(app.userByEmail(email) == null, 400, "The e-mail address " + email + " is already taken");
        JsonObject user = obj("id", state.nextId(), "email", email.trim(), "password", password,
                "registeredDevice", r.path.get("deviceId"), "accountSettings", defaultSettings(app));
        app.users.add(user);
        return state.issueTokens(app.id, integer(user, "id", 0));
    }

    /** The provider's sign-in page (as Facebook's would be): asks for the e-mail of the provider account. */
    private Object providerPage(Req r) {
        String html = "<html><body><h1>Sign in with " + r.query.get("provider") + "</h1><form method=\"post\">"
                + "<input type=\"email\" name=\"email\"><button type=\"submit\">Continue</button></form></body></html>";
        return new StandInServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The provider signs the e-mail in and sends the browser back to redirect_uri with its access token. */
    private Object providerSignIn(Req r) {
        String email = r.form().get("email");
        String redirect = r.query.get("redirect_uri");
        check(email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), 400, "The e-mail address is not valid");
        check(redirect != null, 400, "redirect_uri is required");
        // This page hands out an access token for any well-formed e-mail and never asks for a
        // password, whereas a real OAuth provider first authenticates the account before it
        // redirects back with a token.
        String token = UUID.randomUUID().toString().replace("-", "");
        providerTokens.put(token, obj("provider", r.query.get("provider"), "email", email.trim()));
        String target = redirect + "#access_token=" + token + "&token_type=bearer";
        String html = "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + target + "\"></head></html>";
        return new StandInServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Trades a provider's access token for the app's tokens; a new e-mail gets a new account. */
    private Object externalLogin(Req r) {
        JsonObject grant = providerTokens.remove(String.valueOf(r.query.get("accessToken")));
        check(grant != null && str(grant, "provider").equalsIgnoreCase(String.valueOf(r.query.get("provider"))), 400,
                "The provider's access token is invalid");
        AppData app = r.app();
        JsonObject user = app.userByEmail(str(grant, "email"));
        if (user == null) {
            user = obj("id", state.nextId(), "email", str(grant, "email"), "accountSettings", defaultSettings(app));
            app.users.add(user);
        }
        return state.issueTokens(app.id, integer(user, "id", 0));
    }

    private AppData appOfForm(Req r, String formAppId) {
        AppData app = formAppId == null ? r.app() : state.app(Integer.parseInt(formAppId.trim()));
        check(app != null, 400, "Unknown application");
        check(!app.blocked, 423, "This application is blocked");
        return app;
    }

    private Object refresh(Req r) {
        String refreshToken = str(r.obj(), "refreshToken");
        ServerState.Session session = state.takeRefreshToken(refreshToken);
        check(session != null, 401, "The refresh token is invalid or has expired");
        return state.issueTokens(session.appId, session.userId);
    }

    private Object forgotPassword(Req r) {
        JsonObject body = r.obj();
        AppData app = body.has("appId") ? found(state.app(body.get("appId").getAsInt()), "Application") : r.app();
        JsonObject user = found(app.userByEmail(str(body, "email")), "A user with this e-mail");
        app.passwordResets.add(obj("userId", user.get("id"), "email", user.get("email"), "code", UUID.randomUUID().toString(),
                "createdOn", ServerState.now()));
        return ok();
    }

    /** Account and AppProfile in one object (the app reads both from Client/AppProfile). */
    private JsonObject account(AppData app, int userId) {
        JsonObject user = found(app.user(userId), "User");
        JsonObject account = user.deepCopy();
        account.remove("password");
        account.remove("registeredDevice");
        account.addProperty("fullName", fullName(user));
        account.add("backgroundImage", user.get("coverImageName"));
        JsonObject address = ServerState.object(user, "accountAddress");
        List<String> parts = new ArrayList<>();
        for (String key : new String[]{"address", "city", "zipCode", "country"}) {
            if (str(address, key) != null && !str(address, key).isEmpty()) parts.add(str(address, key));
        }
        account.addProperty("address", parts.isEmpty() ? null : String.join(", ", parts));
        account.addProperty("amountOfFeeds", app.posts.stream().filter(p -> integer(p, "ownerId", -1) == userId).count());
        account.addProperty("amountOfPurchases", app.purchases.stream().filter(p -> integer(p, "userId", -1) == userId).count());
        account.addProperty("amountOfBookings", app.bookings.stream().filter(b -> integer(b, "userId", -1) == userId).count());
        account.addProperty("amountOfWishes", app.wishes.getOrDefault(userId, new HashSet<>()).size());
        return account;
    }

    private Object saveAccount(Req r) {
        AppData app = r.app();
        JsonObject user = found(app.user(r.userId()), "User");
        JsonObject body = r.obj();
        changeEmail(app, user, str(body, "email"));
        for (String key : body.keySet()) if (ACCOUNT_FIELDS.contains(key)) user.add(key, body.get(key));
        return account(app, r.userId());
    }

    private Object saveContactInfo(Req r) {
        JsonObject user = found(r.app().user(r.userId()), "User");
        JsonObject body = r.obj();
        changeEmail(r.app(), user, str(body, "email"));
        if (body.has("phoneNumber")) user.add("phoneNumber", body.get("phoneNumber"));
        return ok();
    }

    private static void changeEmail(AppData app, JsonObject user, String email) {
        if (email == null || email.equalsIgnoreCase(str(user, "email"))) return;
        check(app.userByEmail(email) == null, 400, "The e-mail address " + email + " is already taken");
        user.addProperty("email", email.trim());
    }

    private Object changePassword(Req r) {
        JsonObject user = found(r.app().user(r.userId()), "User");
        JsonObject body = r.obj();
        check(String.valueOf(str(body, "currentPassword")).equals(str(user, "password")), 400, "The current password is incorrect");
        String newPassword = str(body, "newPassword");
        check(newPassword != null && newPassword.length() >= 6, 400, "The new password must be at least 6 characters long");
        user.addProperty("password", newPassword);
        return ok();
    }

    /** The device's stored settings, else its signed-in user's, else the app's defaults. */
    private JsonObject deviceSettings(AppData app, String deviceId, Integer userId) {
        JsonObject settings = app.deviceSettings.get(deviceId);
        if (settings == null && userId != null) settings = ServerState.object(app.user(userId), "accountSettings");
        return settings != null && settings.size() > 0 ? settings : defaultSettings(app);
    }

    private static JsonObject defaultSettings(AppData app) {
        return obj("currencyId", app.currency(null).get("id"), "language", obj("languageShortName", "en", "languageFullName", "English"), "showNotifications", true);
    }

    private Object userProfile(Req r) {
        AppData app = r.app();
        JsonObject user = found(app.user(r.pInt("id")), "User");
        JsonObject profile = pick(user, "id", "firstName", "lastName", "imageName", "coverImageName");
        profile.addProperty("fullName", fullName(user));
        JsonObject conversation = null;
        if (r.viewer() != null) {
            conversation = conversationBetween(app, Arrays.asList(r.viewer(), integer(user, "id", 0)));
        }
        profile.add("conversation", conversation == null ? JsonNull.INSTANCE : conversationView(app, conversation, r.viewer()));
        return profile;
    }

    private Object appConfig(Req r) {
        AppData app = state.app(r.pInt("appId"));
        // An unknown app answers a JSON null: the splash then says "This application doesn't exist".
        if (app == null) return JsonNull.INSTANCE;
        check(!app.blocked, 423, "This application is blocked");
        // An app not set up yet (no configuration) does not exist for the app either.
        if (app.config.size() == 0) return JsonNull.INSTANCE;
        JsonObject config = app.config.deepCopy();
        if (config.has("socialLinks")) withIconUrls(r, config.getAsJsonArray("socialLinks"));
        return config;
    }

    /** Icon paths seeded relative to this server ("uploads/images/x.png") become full URLs. */
    private static JsonArray withIconUrls(Req r, JsonArray items) {
        for (JsonElement item : items) {
            String path = str(item.getAsJsonObject(), "iconPath");
            if (path != null && !path.isEmpty() && !path.startsWith("http")) {
                item.getAsJsonObject().addProperty("iconPath", "http://" + r.header("Host") + "/" + path);
            }
        }
        return items;
    }

    private Object registerDevice(Req r) {
        AppData app = r.app();
        JsonObject body = r.obj();
        String deviceId = str(body, "deviceId");
        check(deviceId != null && str(body, "token") != null, 400, "token and deviceId are required");
        app.devices.removeIf(d -> deviceId.equals(str(d, "deviceId")));
        app.devices.add(obj("deviceId", deviceId, "token", body.get("token"), "userId", r.userId(), "registeredOn", ServerState.now()));
        return ok();
    }

    private Object logout(Req r) {
        AppData app = r.app();
        String deviceId = str(r.obj(), "deviceId");
        app.devices.removeIf(d -> deviceId != null && deviceId.equals(str(d, "deviceId")));
        // Only this device's session ends; the user's other devices stay signed in.
        if (r.session != null) state.expireAccessToken(r.session.token);
        return ok();
    }

    private Object location(Req r) {
        JsonObject body = r.obj();
        check(body.has("latitude") && body.has("longitude"), 400, "latitude and longitude are required");
        JsonObject location = body.deepCopy();
        if (r.viewer() != null) location.addProperty("userId", r.viewer());
        location.addProperty("receivedOn", ServerState.now());
        r.app().locations.add(location);
        return ok();
    }

    // ---- files ----

    private Object upload(Req r, String field, String folder) {
        String contentType = String.valueOf(r.header("Content-Type"));
        int at = contentType.indexOf("boundary=");
        check(contentType.startsWith("multipart/") && at >= 0, 400, "A multipart/form-data body is expected");
        String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (field.equals(name) && fileName != null) {
                byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                int dot = fileName.lastIndexOf('.');
                String stored = UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? fileName.substring(dot) : "");
                state.putUpload(folder, stored, data);
                JsonArray answer = new JsonArray();
                answer.add(obj("fileName", stored, "thumbnail", folder.equals("images") ? stored : null, "displayName", fileName));
                return answer;
            }
            start = next;
        }
        throw error(400, "The multipart field '" + field + "' with a file is missing");
    }

    private static String attribute(String headers, String name) {
        for (String piece : headers.split(";")) {
            String trimmed = piece.trim();
            if (trimmed.startsWith(name + "=")) return trimmed.substring(name.length() + 1).replace("\"", "").split("\r\n")[0];
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Object download(Req r) {
        String name = r.path.get("name");
        byte[] bytes = found(state.upload(r.path.get("folder"), name), "File " + name);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type = switch (ext) {
            case "png", "gif" -> "image/" + ext;
            case "jpg", "jpeg" -> "image/jpeg";
            case "mp4" -> "video/mp4";
            case "mp3" -> "audio/mpeg";
            case "m4a" -> "audio/mp4";
            case "pdf" -> "application/pdf";
            default -> "application/octet-stream";
        };
        return new StandInServer.Raw(200, type, bytes);
    }

    // ---- chat ----

    private List<JsonObject> conversationsOf(AppData app, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject conversation : app.conversations) {
            if (ints(conversation.getAsJsonArray("memberIds")).contains(userId)) list.add(conversation);
        }
        list.sort(Comparator.comparingLong((JsonObject c) -> lastMessageTime(app, c)).reversed());
        return list;
    }

    private static long lastMessageTime(AppData app, JsonObject conversation) {
        JsonObject last = lastMessage(app, str(conversation, "conversationId"));
        return last == null ? 0 : last.get("createdOn").getAsLong();
    }

    private static JsonObject lastMessage(AppData app, String conversationId) {
        JsonObject last = null;
        for (JsonObject message : app.messages) if (conversationId.equals(str(message, "conversationId"))) last = message;
        return last;
    }

    private JsonObject conversationBetween(AppData app, List<Integer> memberIds) {
        Set<Integer> wanted = new HashSet<>(memberIds);
        for (JsonObject conversation : app.conversations) {
            if (new HashSet<>(ints(conversation.getAsJsonArray("memberIds"))).equals(wanted)) return conversation;
        }
        return null;
    }

    private JsonObject createConversation(AppData app, Set<Integer> memberIds) {
        boolean withAdmin = memberIds.stream().anyMatch(id -> app.user(id) == null);
        JsonObject conversation = obj("conversationId", UUID.randomUUID().toString(), "type", withAdmin ? "2" : "3", "memberIds", memberIds);
        app.conversations.add(conversation);
        return conversation;
    }

    private JsonObject conversationView(AppData app, JsonObject conversation, int viewer) {
        String id = str(conversation, "conversationId");
        int seenUpTo = app.seen.getOrDefault(id, new HashMap<>()).getOrDefault(viewer, 0);
        JsonObject last = lastMessage(app, id);
        JsonArray members = new JsonArray();
        for (int memberId : ints(conversation.getAsJsonArray("memberIds"))) members.add(member(app, memberId));
        return obj("conversationId", id, "type", conversation.get("type"), "amountOfNewMessages", app.messages.stream()
                        .filter(m -> id.equals(str(m, "conversationId")) && integer(m, "ownerId", 0) != viewer && integer(m, "id", 0) > seenUpTo).count(),
                "lastMessage", last == null ? null : messageView(app, last, viewer), "members", members);
    }

    /** A message as the viewer sees it: isOwn tells whether the viewer wrote it. */
    private JsonObject messageView(AppData app, JsonObject message, int viewer) {
        JsonObject view = message.deepCopy();
        int ownerId = integer(message, "ownerId", 0);
        view.remove("ownerId");
        view.add("owner", member(app, ownerId));
        view.addProperty("isOwn", ownerId == viewer);
        String conversationId = str(message, "conversationId");
        JsonObject conversation = found(conversation(app, conversationId), "Conversation");
        Map<Integer, Integer> seen = app.seen.getOrDefault(conversationId, new HashMap<>());
        boolean seenByAll = true;
        JsonArray recipients = new JsonArray();
        for (int memberId : ints(conversation.getAsJsonArray("memberIds"))) {
            if (memberId == ownerId) continue;
            recipients.add(member(app, memberId));
            if (seen.getOrDefault(memberId, 0) < integer(message, "id", 0)) seenByAll = false;
        }
        view.add("recipients", recipients);
        view.addProperty("status", seenByAll ? "SEEN" : "SENT");
        view.addProperty("messageStatus", seenByAll ? "SEEN" : "SENT");
        view.add("messageType", message.get("type"));
        return view;
    }

    private static JsonObject conversation(AppData app, String conversationId) {
        for (JsonObject conversation : app.conversations) {
            if (conversation.get("conversationId").getAsString().equals(conversationId)) return conversation;
        }
        return null;
    }

    private JsonObject memberConversation(AppData app, String conversationId, int userId) {
        JsonObject conversation = found(conversation(app, conversationId), "Conversation");
        check(ints(conversation.getAsJsonArray("memberIds")).contains(userId), 403, "You are not a member of this conversation");
        return conversation;
    }

    private Object conversations(Req r) {
        JsonArray answer = new JsonArray();
        for (JsonObject conversation : conversationsOf(r.app(), r.userId())) answer.add(conversationView(r.app(), conversation, r.userId()));
        return answer;
    }

    private Object searchConversations(Req r) {
        AppData app = r.app();
        int userId = r.userId();
        String search = r.query.getOrDefault("search", "").trim().toLowerCase();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject conversation : conversationsOf(app, userId)) {
            for (int memberId : ints(conversation.getAsJsonArray("memberIds"))) {
                JsonObject member = member(app, memberId);
                if (memberId != userId && fullName(member).toLowerCase().contains(search)) {
                    matching.add(conversation);
                    break;
                }
            }
        }
        return page(matching, r.query.get("conversationId"), r.qInt("count"), "conversationId", c -> conversationView(app, c, userId));
    }

    private Object searchNewUsers(Req r) {
        AppData app = r.app();
        int userId = r.userId();
        String search = r.query.getOrDefault("search", "").trim().toLowerCase();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject user : app.users) {
            int id = integer(user, "id", 0);
            if (id != userId && fullName(user).toLowerCase().contains(search)
                    && conversationBetween(app, Arrays.asList(userId, id)) == null) {
                matching.add(user);
            }
        }
        return page(matching, r.qInt("clientId"), r.qInt("count"), "id", user -> {
            JsonObject view = pick(user, "id", "firstName", "lastName", "imageName");
            view.addProperty("memberType", 0);
            return view;
        });
    }

    private Object supportConversation(Req r) {
        AppData app = r.app();
        int adminId = integer(app.admin, "id", -1);
        JsonObject conversation = conversationBetween(app, Arrays.asList(r.userId(), adminId));
        if (conversation == null) conversation = createConversation(app, new HashSet<>(Arrays.asList(r.userId(), adminId)));
        return conversationView(app, conversation, r.userId());
    }

    private Object messages(Req r) {
        AppData app = r.app();
        String conversationId = r.path.get("conversationId");
        memberConversation(app, conversationId, r.userId());
        List<JsonObject> newestFirst = new ArrayList<>();
        for (JsonObject message : app.messages) if (conversationId.equals(str(message, "conversationId"))) newestFirst.add(0, message);
        return page(newestFirst, r.qInt("messageId"), 20, "id", m -> messageView(app, m, r.userId()));
    }

    private Object sendMessage(Req r) {
        AppData app = r.app();
        int userId = r.userId();
        JsonObject body = r.obj();
        String conversationId = str(body, "conversationId");
        JsonObject conversation;
        if (conversationId != null) {
            conversation = memberConversation(app, conversationId, userId);
        } else {
            Set<Integer> memberIds = new HashSet<>();
            memberIds.add(userId);
            JsonElement members = body.get("members");
            if (members != null && members.isJsonArray()) {
                for (JsonElement member : members.getAsJsonArray()) memberIds.add(member.getAsJsonObject().get("id").getAsInt());
            }
            check(memberIds.size() > 1, 400, "A new conversation needs at least one other member");
            for (int id : memberIds) check(app.user(id) != null || id == integer(app.admin, "id", -1), 404, "User " + id + " not found");
            conversation = conversationBetween(app, new ArrayList<>(memberIds));
            if (conversation == null) conversation = createConversation(app, memberIds);
        }
        boolean hasContent = (str(body, "body") != null && !str(body, "body").trim().isEmpty())
                || (body.has("attachments") && body.get("attachments").isJsonArray() && body.getAsJsonArray("attachments").size() > 0)
                || (body.has("location") && body.get("location").isJsonObject());
        check(hasContent, 400, "The message is empty");
        JsonElement type = body.has("type") ? body.get("type") : body.get("messageType");
        JsonObject message = obj("id", state.nextId(), "conversationId", conversation.get("conversationId"), "ownerId", userId,
                "createdOn", System.currentTimeMillis(), "body", body.get("body"),
                "type", type == null || type.isJsonNull() ? "SIMPLE" : type, "randomId", body.get("randomId"),
                "location", body.get("location"), "attachments", body.has("attachments") ? body.get("attachments") : new JsonArray());
        app.messages.add(message);
        app.seen.computeIfAbsent(str(conversation, "conversationId"), k -> new HashMap<>()).put(userId, integer(message, "id", 0));
        return pushMessage(r, message);
    }

    private JsonObject ownMessage(AppData app, int messageId, int userId) {
        JsonObject message = found(ServerState.find(app.messages, messageId), "Message");
        check(integer(message, "ownerId", 0) == userId, 403, "Only the author may change this message");
        return message;
    }

    private Object editMessage(Req r) {
        JsonObject body = r.obj();
        JsonObject message = ownMessage(r.app(), integer(body, "id", -1), r.userId());
        String text = str(body, "body");
        check(text != null && !text.trim().isEmpty(), 400, "The message is empty");
        message.addProperty("body", text);
        message.addProperty("isEdited", true);
        return pushMessage(r, message);
    }

    private Object deleteMessage(Req r) {
        Integer messageId = r.qInt("messageId");
        check(messageId != null, 400, "messageId is required");
        JsonObject message = ownMessage(r.app(), messageId, r.userId());
        JsonObject view = messageView(r.app(), message, r.userId());
        r.app().messages.remove(message);
        return view;
    }

    private Object typing(Req r) {
        String conversationId = str(r.obj(), "conversationId");
        memberConversation(r.app(), conversationId, r.userId());
        r.app().typing.add(obj("conversationId", conversationId, "userId", r.userId(), "createdOn", System.currentTimeMillis()));
        pushToOthers(r, conversationId, "IsTyping", obj("conversationId", conversationId, "member", member(r.app(), r.userId())));
        return ok();
    }

    private Object seen(Req r) {
        JsonObject body = r.obj();
        String conversationId = str(body, "conversationId");
        memberConversation(r.app(), conversationId, r.userId());
        int messageId = integer(body, "messageId", 0);
        r.app().seen.computeIfAbsent(conversationId, k -> new HashMap<>()).merge(r.userId(), messageId, Math::max);
        pushToOthers(r, conversationId, "Seen", obj("conversationId", conversationId, "messageId", messageId));
        return ok();
    }

    /** The message's view, also pushed as addMessage (each member's own view) to the members' connections but the sender's own (same token). */
    private JsonObject pushMessage(Req r, JsonObject message) {
        JsonObject conversation = conversation(r.app(), str(message, "conversationId"));
        for (int memberId : ints(conversation.getAsJsonArray("memberIds"))) {
            server.hub.push(r.app().id, List.of(memberId), null, r.session.token, "addMessage", messageView(r.app(), message, memberId));
        }
        return messageView(r.app(), message, r.userId());
    }

    private void pushToOthers(Req r, String conversationId, String method, JsonObject arg) {
        JsonObject conversation = conversation(r.app(), conversationId);
        server.hub.push(r.app().id, ints(conversation.getAsJsonArray("memberIds")), r.userId(), null, method, arg);
    }
}
