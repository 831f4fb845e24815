/*
 * Builds the SDK Configuration from key/value pairs in an XML asset, then fills defaults, applies
 * locally stored overrides and attaches the server endpoints. loadConfiguration reads the whole
 * asset into a string, collects each configuration element into an ordered map, adds defaults for
 * serverType, appVersion and market, and lets LocalConfigDataManager replace serverType, market or
 * debugLevel, showing a toast when any override applied. getServerInfo turns the server type into
 * a ServerInfo, and checkMandatoryItems rejects a configuration lacking required keys. Any
 * exception becomes a failure result with code 4001, while validation failures use code 4000.
 */
package com.teltarix.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.teltarix.KGResult;
import com.teltarix.Logger;
import com.teltarix.server.ServerInfo;
import com.teltarix.util.AndroidManifestUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfigLoader {
    private static final String TAG = "ConfigLoader";

    private static final String CONFIG_FILENAME = "kakao_game_sdk_configuration.xml";

    /**
     * Returns a success result wrapping the Configuration, the validation failure unchanged in
     * content, or a code 4001 result for any exception raised while reading, parsing or building.
     */
    static public KGResult<Configuration> loadConfiguration(final Activity activity) {
        Logger.i(TAG, "loadConfiguration");
        Context context = activity.getApplicationContext();

        InputStream is = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlParser = factory.newPullParser();
            int eventType;

            is = context.getAssets().open(CONFIG_FILENAME, AssetManager.ACCESS_BUFFER);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String xmlData = new String(buffer);


            // Parsing runs over the in-memory string, so the stream is only needed for the read
            // above; it is still closed in the finally block on every path.
            xmlParser.setInput(new StringReader(xmlData));
            eventType = xmlParser.getEventType();


            Map<String, String> configMap = new LinkedHashMap<>();


            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Only start tags named configuration, in any letter case, are read, and
                        // their key and value attributes become one entry. A repeated key keeps
                        // its first position in the LinkedHashMap but takes the later value, and a
                        // missing attribute is stored as null.
                        if (xmlParser.getName().equalsIgnoreCase("configuration")) {
                            configMap.put(xmlParser.getAttributeValue(null, "key"), xmlParser.getAttributeValue(null, "value"));
                        }
                }
                eventType = xmlParser.next();
            }

            Logger.d(TAG, "configMap: " + configMap);

            Map<String, Object> map = new LinkedHashMap<>(configMap);

            // Read before defaults are filled, so an absent serverType stays null here and reaches
            // getServerInfo as null, which falls to the real endpoints just as the default would.
            String serverType = (String) map.get("serverType");

            if (!map.containsKey("serverType")) {
                map.put("serverType", "real");
            }

            if (!map.containsKey("appVersion")) {
                map.put("appVersion", "0.0.0");
            }

            if (!map.containsKey("market")) {
                map.put("market", "googlePlay");
            }

            // Any of the three local overrides sets this flag; the toast shows the whole merged
            // map and is posted through runOnUiThread so it appears on the UI thread whatever
            // thread loads the configuration.
            boolean shouldToast = false;

            String localServerType = LocalConfigDataManager.getLocalServerType(context);

            // A non-null local value beats both the XML value and the default; serverType is
            // updated as well so the endpoints chosen below follow the override.
            if (localServerType != null) {
                map.put("serverType", localServerType);

                serverType = localServerType;
                shouldToast = true;
            }

            String market = LocalConfigDataManager.getLocalMarket(context);

            if (market != null) {
                map.put("market", market);

                shouldToast = true;
            }

            String debugLevel = LocalConfigDataManager.getLocalDebugLevel(context);

            if (debugLevel != null) {
                map.put("debugLevel", debugLevel);

                shouldToast = true;
            }

            if (shouldToast) {
                final String showMessage = map.toString();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(activity, "Change Local Config: " + showMessage, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                    }
                });
            }

            // Stored as an object, which is why the map is typed Map<String, Object> while all
            // values read from the XML are strings.
            map.put("serverInfo", getServerInfo(serverType));

            if (!map.containsKey("appVersion")) {
                map.put("appVersion", AndroidManifestUtil.getVersionName(context));
            }

            Configuration configuration = new Configuration(map);

            KGResult<Void> result = checkMandatoryItems(configuration);
            if (!result.isSuccess()) {
                return KGResult.getResult(result);
            }

            return KGResult.getSuccessResult(configuration);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);

            return KGResult.getResult(4001, e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.toString(), e);
                }
            }
        }
    }

    /**
     * Branch order matters: exact alpha and sandbox are checked before the substring test, so
     * "alpha" stays alpha while "Alpha_QA" or "qa2" map to qa. Matching ignores case; null or any
     * unmatched value, such as "real" or "staging", gets the real endpoints.
     */
    public static ServerInfo getServerInfo(String serverType) {
        if ("alpha".equalsIgnoreCase(serverType)) {
            return new ServerInfo("alpha", "https://info.alpha.game-backend.example"
                    , "wss://socket.alpha.game-backend.example"
                    , "https://api.alpha.game-backend.example");
        } else if ("sandbox".equalsIgnoreCase(serverType)) {
            return new ServerInfo("sandbox", "https://info.sandbox.game-backend.example"
                    , "wss://socket.sandbox.game-backend.example"
                    , "https://api.sandbox.game-backend.example");
        } else if (serverType != null && serverType.toLowerCase().contains("qa")) {
            return new ServerInfo("qa", "https://info.qa.game-backend.example"
                    , "wss://socket.qa.game-backend.example"
                    , "https://api.qa.game-backend.example");
        } else if ("real_singapore".equalsIgnoreCase(serverType)) {
            return new ServerInfo("real_singapore", "https://info.sg.game-backend.example"
                    , "wss://socket.sg.game-backend.example"
                    , "https://api.sg.game-backend.example");
        } else if ("real_oregon".equalsIgnoreCase(serverType)) {
            return new ServerInfo("real_oregon", "https://info.us.game-backend.example"
                    , "wss://socket.us.game-backend.example"
                    , "https://api.us.game-backend.example");
        } else {
            return new ServerInfo("real", "https://info.game-backend.example"
                    , "wss://socket.game-backend.example"
                    , "https://api.game-backend.example");
        }
    }

    /**
     * Checks each required key in order and stops at the first problem: an absent key gives one
     * message, a key present with a null or empty value another, and both list all four keys
     * rather than the failing one. Because appVersion and market get defaults when absent, the
     * absent-key message can only come from appId or appSecret, while value="" for any key passes
     * containsKey and then fails TextUtils.isEmpty.
     */
    private static KGResult<Void> checkMandatoryItems(Configuration configuration) {
        List<String> requiredConfigs = Arrays.asList("appId", "appSecret", "appVersion", "market");

        for (String key : requiredConfigs) {
            if (!configuration.containsKey(key)) {
                return KGResult.getResult(4000, requiredConfigs + " is not defined in assets/" + CONFIG_FILENAME);
            }

            if (TextUtils.isEmpty((String) configuration.get(key))) {
                return KGResult.getResult(4000, requiredConfigs + " value is not defined in assets/" + CONFIG_FILENAME);
            }
        }
        return KGResult.getSuccessResult();
    }

}
