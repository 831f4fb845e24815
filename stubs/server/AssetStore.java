// Stand-in for the account service's asset host (IdConfiguration.assetsUrl), part of the account
// server stand-in (AccountServer): AssetManifest.json with the remote configuration ("conf") and the
// MD5 of every asset it lists, the texts file with the keys the code uses, and plain placeholder
// PNGs (one solid colour each; the portraits atlas is a grid of 90-pixel cells, one colour a cell).
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AssetStore {
    /** The density folders the SDK picks from (app.jaldelor.Density labels). */
    static final String[] DENSITIES = {"ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi"};

    /** The portrait names of the atlas, in atlas order (ten a row). */
    static final String[] PORTRAITS = {"portrait_1", "portrait_2", "portrait_3", "portrait_4",
            "portrait_5", "portrait_6", "portrait_7", "portrait_8", "portrait_9", "portrait_10",
            "portrait_11", "portrait_12"};

    /** The games the SDK has icons for (AppIcon_<game>.png). */
    static final String[] GAMES = {"laser", "magic", "reef", "scroll", "shadow", "soil"};

    /** The drawable assets the SDK loads by name. */
    static final String[] IMAGES = {"AccountIcon.png", "friend_face_icon.png",
            "friend_face_icon_grayscale.png", "id_logo_black.png", "loader_icon_1.png",
            "loader_icon_2.png", "loader_icon_3.png", "loader_icon_3_alt.png",
            "login_confirm_connect_game_illustration.png", "login_confirm_load_game_illustration.png",
            "regionFlags.png", "small_icon_1.png", "small_icon_2.png", "small_icon_3.png",
            "small_icon_4.png", "small_icon_shadow.png", "supercell_id_logo_black.png",
            "supercell_id_logo_white.png", "supercell_logo_black.png", "supercell_logo_white.png",
            "tab_icon_email.png", "tab_icon_email_disabled.png", "tab_icon_face_blue.png",
            "tab_icon_face_disabled.png", "tab_icon_face_red.png", "tab_icon_gear.png",
            "tab_icon_gear_disabled.png", "tab_icon_id.png", "tab_icon_id_disabled.png",
            "tab_icon_phone.png", "tab_icon_phone_disabled.png", "tab_icon_star.png",
            "tab_icon_star_blue.png", "tab_icon_star_blue_disabled.png", "tab_icon_star_disabled.png",
            "tab_icon_sword.png", "tab_icon_sword_disabled.png", "tutorial_1.png", "tutorial_2.png",
            "tutorial_3.png", "tutorial_4.png", "ui_icon_report.png", "ui_icon_share.png",
            "unknown_user.png"};

    /** The text keys the SDK's code reads (the error texts are added for each error key). */
    static final String[] TEXT_KEYS = {"account_confirm_btn_cancel", "account_confirm_btn_confirm",
            "account_confirm_description", "account_confirm_heading",
            "account_friend_api_error_server_btn_retry", "account_friend_not_updated",
            "account_friend_profile_dialog_pending_received_cancel",
            "account_friend_profile_dialog_pending_received_heading",
            "account_friend_profile_dialog_pending_received_ok",
            "account_friend_profile_dialog_pending_sent_cancel",
            "account_friend_profile_dialog_pending_sent_heading",
            "account_friend_profile_dialog_pending_sent_ok",
            "account_friend_profile_dialog_remove_cancel", "account_friend_profile_dialog_remove_heading",
            "account_friend_profile_dialog_remove_ok", "account_friend_profile_dialog_send_request_cancel",
            "account_friend_profile_dialog_send_request_heading",
            "account_friend_profile_dialog_send_request_ok", "account_friend_profile_dropdown_share_link",
            "account_friend_profile_friend_status_friend",
            "account_friend_profile_friend_status_invite_received",
            "account_friend_profile_friend_status_invite_sent",
            "account_friend_profile_friend_status_more_than_one_mutual_friends",
            "account_friend_profile_friend_status_no_mutual_friends",
            "account_friend_profile_friend_status_single_mutual_friend",
            "account_friend_profile_friends_tab", "account_friend_profile_games_tab",
            "account_friend_profile_report_dialog_cancel", "account_friend_profile_report_dialog_ok",
            "account_friend_profile_report_dialog_title", "account_friend_profile_status_add",
            "account_friend_profile_status_friend", "account_friend_profile_status_pending_invite_received",
            "account_friend_profile_status_pending_invite_sent", "account_friend_status_offline",
            "account_friend_status_pending", "account_friend_status_playing", "account_friends_tab",
            "account_games_info_connected", "account_games_info_not_connected", "account_games_tab",
            "account_ingame_friend_add_all_title", "account_ingame_friend_all_added_title",
            "account_ingame_friend_dialog_add_all_cancel", "account_ingame_friend_dialog_add_all_heading",
            "account_ingame_friend_dialog_add_all_ok", "account_ingame_friend_none_to_add_title",
            "account_invite_friends_ingame_title", "account_invite_friends_share_title",
            "account_invite_friends_title", "account_messages_friends_heading",
            "account_messages_no_new_messages", "account_profile_wizard_dialog_save_btn_discard",
            "account_profile_wizard_dialog_save_btn_ok", "account_profile_wizard_dialog_save_heading",
            "account_profile_wizard_edit_profile_pic", "account_scan_code_camera_denied_cancel",
            "account_scan_code_camera_denied_description", "account_scan_code_camera_denied_heading",
            "account_scan_code_camera_denied_ok", "account_settings_heading", "account_settings_info_pp_url",
            "account_settings_info_tos_url", "account_settings_subscriptions_heading",
            "account_settings_tab", "cancel_btn_01", "date_util_time_ago_day", "date_util_time_ago_hour",
            "date_util_time_ago_minute", "date_util_time_ago_month", "date_util_time_ago_week",
            "date_util_time_ago_year", "faq_topics_heading", "faq_topics_item_description_3",
            "faq_topics_item_heading_3", "ingame_invite_to_play_invite",
            "ingame_invite_to_play_notification_message", "ingame_invite_to_play_online_count",
            "ingame_invite_to_play_sent", "ingame_mute_invites_hours", "ingame_mute_invites_select_btn",
            "ingame_mute_invites_title", "log_in_connect_game_btn_cancel", "log_in_connect_game_btn_confirm",
            "log_in_connect_game_heading", "log_in_connect_game_label", "log_in_connect_game_label_phone",
            "log_in_load_game_btn_cancel", "log_in_load_game_btn_confirm", "log_in_load_game_description",
            "log_in_load_game_heading", "log_in_pin_description", "log_in_pin_description_phone",
            "log_in_progress_step_1", "log_in_progress_step_2", "log_in_progress_step_3",
            "log_in_start_tab_email", "log_in_start_tab_phone", "onboarding_confirm",
            "onboarding_invite_friends_deselect_all", "onboarding_invite_friends_select_all",
            "onboarding_invite_friends_selected", "onboarding_invite_friends_title",
            "onboarding_sfp_guidelines_link", "onboarding_sfp_guidelines_text", "onboarding_skip",
            "onboarding_top_area_add_friends", "onboarding_top_area_avatar", "onboarding_top_area_nickname",
            "region_selection_current_location", "register_pin_description",
            "register_pin_description_phone", "register_privacy_text", "register_privacy_url",
            "register_progress_step_1", "register_progress_step_2", "register_progress_step_3",
            "register_tab_email", "register_tab_phone", "register_terms_text", "register_terms_url",
            "start_faq_btn", "start_login_btn", "start_register_btn", "start_register_description",
            "switch_forget_confirm_btn_cancel",
            "switch_forget_confirm_btn_confirm", "switch_forget_confirm_description",
            "switch_forget_confirm_heading", "switch_heading"};

    private final Map<String, String> texts = new TreeMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The remote configuration served as the manifest's "conf"; tests may change it. */
    public final JSONObject conf = new JSONObject();

    AssetStore(String baseUrl, Iterable<String> errorKeys) {
        for (String key : TEXT_KEYS) {
            texts.put(key, key.endsWith("_url") ? baseUrl + "/pages/" + key : readable(key));
        }
        for (String error : errorKeys) {
            texts.put("api_error_" + error + "_heading", readable(error));
            texts.put("api_error_" + error + "_description", readable(error));
            texts.put("api_error_" + error + "_btn", "OK");
        }
        for (String image : IMAGES) {
            files.put(image, solidPng(image, 32, 32));
        }
        for (String game : GAMES) {
            files.put("AppIcon_" + game + ".png", solidPng(game, 32, 32));
        }
        files.put("portraits.png", atlasPng());
        try {
            conf.put("maintenance", false);
            conf.put("friendsCacheTime", 60000);
            conf.put("friendsRefreshRate", 60000);
            conf.put("smsLogin", true);
            conf.put("smsRegions", new JSONArray(new String[]{"US", "GB", "FI", "DE", "KR", "JP"}));
            conf.put("nameLengthLimits", new JSONArray(new int[]{2, 15}));
            JSONObject portraits = new JSONObject();
            portraits.put("names", new JSONArray(PORTRAITS));
            JSONArray order = new JSONArray();
            for (int i = PORTRAITS.length - 1; i >= 0; i--) {
                order.put(i);
            }
            portraits.put("sortOrder", order);
            portraits.put("gradients", new JSONArray()
                    .put(new JSONArray().put("#3366CC").put("#99CCFF"))
                    .put(new JSONArray().put("#CC3333").put("#FF9999"))
                    .put(new JSONArray().put("#339933").put("#99FF99")));
            conf.put("portraits", portraits);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces (or adds) one text of the texts file; the manifest's checksum follows. */
    public synchronized void setText(String key, String value) {
        texts.put(key, value);
    }

    public synchronized String text(String key) {
        return texts.get(key);
    }

    /** The bytes of an image asset by name (e.g. "portraits.png"), as served. */
    public synchronized byte[] image(String name) {
        return files.get(name);
    }

    /** The lines of the texts file: "key" = "value"; with quotes and line breaks escaped. */
    synchronized byte[] textsFile() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : texts.entrySet()) {
            String value = entry.getValue().replace("\"", "\\\"").replace("\n", "\\n");
            out.append('"').append(entry.getKey()).append("\" = \"").append(value).append("\";\n");
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** AssetManifest.json: every image under each density, the English texts, and conf. */
    synchronized JSONObject manifest() throws JSONException {
        JSONObject images = new JSONObject();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            images.put(file.getKey(), md5(file.getValue()));
        }
        JSONObject android = new JSONObject();
        for (String density : DENSITIES) {
            android.put(density, images);
        }
        JSONObject english = new JSONObject().put("texts.strings", md5(textsFile()));
        JSONObject remote = new JSONObject().put("Android", android)
                .put("Localizations", new JSONObject().put("en", english));
        return new JSONObject().put("RemoteAssets", remote).put("conf", new JSONObject(conf.toString()));
    }

    /** The bytes at a path under the assets URL, or null: Android/<density>/<image>, Localizations/en/texts.strings. */
    synchronized byte[] file(String path) {
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[0].equals("Android") && java.util.Arrays.asList(DENSITIES).contains(parts[1])) {
            return files.get(parts[2]);
        }
        if (path.equals("Localizations/en/texts.strings")) {
            return textsFile();
        }
        return null;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readable(String key) {
        String text = key.replace('_', ' ');
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /** One colour for each name, from its hash, fully opaque. */
    private static int colourOf(String name) {
        return 0xFF000000 | (name.hashCode() * 0x9E3779B1 >>> 8);
    }

    private static byte[] solidPng(String name, int width, int height) {
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, colourOf(name));
        return png(width, height, pixels);
    }

    /** Ten 90-pixel cells a row, one row for each ten portraits, each cell in its portrait's colour. */
    private static byte[] atlasPng() {
        int cell = 90;
        int width = 10 * cell;
        int height = (PORTRAITS.length + 9) / 10 * cell;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y / cell * 10 + x / cell;
                pixels[y * width + x] = index < PORTRAITS.length ? colourOf(PORTRAITS[index]) : 0;
            }
        }
        return png(width, height, pixels);
    }

    /** A PNG of ARGB pixels: 8-bit RGBA, no filtering. */
    private static byte[] png(int width, int height, int[] argb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int p = argb[y * width + x];
                raw.write(p >> 16);
                raw.write(p >> 8);
                raw.write(p);
                raw.write(p >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.writeBytes("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1));
        byte[] header = {(byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
                (byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height,
                8, 6, 0, 0, 0};
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        int length = data.length;
        out.write(length >>> 24);
        out.write(length >>> 16);
        out.write(length >>> 8);
        out.write(length);
        out.writeBytes(name);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long value = crc.getValue();
        out.write((int) (value >>> 24));
        out.write((int) (value >>> 16));
        out.write((int) (value >>> 8));
        out.write((int) value);
    }
}
