/*
 * Checks downloaded assets against expected hashes and stores them as localization, audio or
 * drawable files, keeping a map of the local hash of each stored asset. loadRemoteHashes sets the
 * expected hashes, which storeAsset uses for verification and mismatchedAssets compares against.
 * If no expected hash is known for a path, storeAsset accepts the asset. Local hashes are saved
 * whole to SharedPreferences after each change. At construction they are reloaded in a background
 * task, keeping only entries whose file still exists on disk.
 */
package app.jaldelor

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import app.core.md5
import app.core.plusOptional
import app.core.runOnMainThread
import com.sellerex.id.SupercellId
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import nl.komponents.kovenant.task
import org.json.JSONObject

class JaldeLor(initialContext: Context) {

    val context: Context = initialContext.applicationContext
    /**
     * Replaced wholesale by each loadRemoteHashes call; empty until the first call.
     */
    private var remoteHashes = emptyMap<String, String>()
    /**
     * Concurrent because the restore task in init fills it off the calling thread.
     */
    private val localHashes = ConcurrentHashMap<String, String>()

    private val density = Density.lookup.forDpi(context.resources.displayMetrics.densityDpi)
    @JvmField val drawableAssets : AssetCache<Drawable> = DrawableAssetLoader(context)
    val localizations = Localizer(context)
    private val audioAssets = FileStore(context)
    val language get() = localizations.language ?: "en"

    init {
        // Restore saved hashes of assets that are still on disk
        task(body = CachedHashLoader())
                .success(localHashes::putAll)
    }

    fun storeAsset(data: ByteArray?, assetPath: String) {
        // Store a downloaded asset according to its path, e.g.:
        //   - /Android/xxhdpi/buttons.sc
        //   - /Android/Audio/agree.ogg
        val comps = assetPath.split("/")
        // Splitting a leading-slash path yields an empty first element, so
        // "/Android/Audio/agree.ogg" gives ["", "Android", "Audio", "agree.ogg"], size 4, which
        // passes the size > 3 checks below.
        try {
            if (data == null) {
                return
            } else if (remoteHashes[assetPath]?.let { it != data.md5() } == true) {
                // Asset content does not match the expected hash
                return
            } else if (comps.contains("Localizations") && comps.size > 3) {
                // Asset is localization file as /Localizations/en/blabla.txt
                val index = comps.indexOf("Localizations")
                // For "/Localizations/en/blabla.txt" the index is 1, so the language is comps[2] =
                // "en".
                val lang = comps[index + 1]
                if (!localizations.saveLanguage(lang, data)) return
            } else if (comps.contains("Audio") && comps.size > 3) {
                // Asset is audio file as /Android/Audio/agree.ogg
                if (!audioAssets.write(comps.last(), data)) return
                // Audio is tested before Android, so "/Android/Audio/x.ogg" is stored as sound,
                // never as a drawable.
                audioAssets.fileFor(comps.last())?.let { SupercellId.sharedServices.soundManager.loadSound(it) }
            } else if (comps.contains("Android") && comps.size > 3) {
                // Asset is a drawable as /Android/xxhdpi/buttons.sc
                if (!drawableAssets.put(comps.last(), data)) return
            } else {
                return
            }
            // Reached only after a branch stored the data successfully.
            updateHash(assetPath, data.md5())
        } catch (e: IOException) {
            JaldeLor::class.java.simpleName
            e.message
        }
    }

    /**
     * Only empties the drawable memory cache; localHashes is left unchanged.
     */
    fun clearLocalHashes() {
        drawableAssets.memoryCache.clear()
    }

    fun getLocalizedString(key: String): String? {
        return localizations.strings[key]?.takeIf(String::isNotEmpty) ?: localizations.defaultStrings[key]
    }

    fun getLocalizedStringAsync(key: String, listener: (String?) -> Unit) {
        // Keeps the raw lookup so a missing key can be told apart from an empty value.
        val value = localizations.strings[key]
        val text = value?.takeIf(String::isNotEmpty) ?: localizations.defaultStrings[key] ?: ""
        // The listener always gets an immediate answer, possibly "". It is registered for later
        // updates only when the key is absent, not when its value is empty.
        runOnMainThread { listener(text) }
        if (value == null) {
            localizations.addListener(key, listener)
        }
    }

    fun getLocalizedFallback(key: String): String? {
        return localizations.defaultStrings[key]
    }

    fun loadRemoteHashes(hashes: JSONObject) {
        // Load expected hashes that were received as JSON
        val assets = hashes.getJSONObject("RemoteAssets")
        val android = assets.optJSONObject("Android")
        // Android remote assets
        val androidFiles = android?.optJSONObject(density.label)?.let { files ->
            files.keys()?.asSequence()?.associate { "/Android/${density.label}/$it" to files.getString(it) }
        }
        // Localizations
        val localizations = assets.optJSONObject("Localizations")
        // Keeps the current language only if the remote list offers it. Otherwise it uses "en":
        // with "fr" current and only "en" and "de" listed, the result is "en".
        val language = localizations?.keys()?.asSequence()?.let { keys ->
            this.localizations.language?.let { current -> keys.find { it == current } }
        } ?: "en"
        this.localizations.loadLanguage(language, null)
        val languageFiles = localizations?.optJSONObject(language)?.let { files ->
            files.keys()?.asSequence()?.associate { "/Localizations/$language/$it" to files.getString(it) }
        }
        // Android audio files
        val audioFiles = android?.optJSONObject("Audio")?.let { files ->
            files.keys()?.asSequence()?.associate { "/Android/Audio/$it" to files.getString(it) }
        }
        // The three groups use distinct path prefixes, so their keys cannot collide when merged.
        val remote = emptyMap<String, String>()
                .plusOptional(androidFiles)
                .plusOptional(languageFiles)
                .plusOptional(audioFiles)
        this.remoteHashes = remote
    }

    fun updateHash(path: String, localHash: String) {
        // Store the local hash of a written asset, also when it differs from the expected one
        // A mismatch is not rejected; mismatchedAssets still reports the path because the stored
        // hash differs from the remote one.
        localHashes.put(path, localHash)
        saveHashes()
    }

    fun clearJaldeLor() {
        // Clear local assets folder and go back to non-localized state
        val directory = AssetCache.directory.getSupercellDirectory(context) ?: return
        // Deleting files, then clearing and saving the hashes, leaves no stored hash pointing at a
        // removed file.
        directory.deleteRecursively()
        clearLocalHashes()
        localizations.resetLanguage()
        localHashes.clear()
        saveHashes()
    }

    fun loadDrawable(assetName: String, callback: (Drawable, DataSource) -> Unit) {
        AssetCache.`getItem$default`(drawableAssets, assetName, callback, null, 4, null)
    }

    /**
     * Lists paths with an expected hash whose local hash is missing or different.
     */
    val mismatchedAssets get() = remoteHashes.filterNot { (key, value) -> localHashes[key] == value }.keys.toList()

    // Persist local asset hashes
    fun saveHashes() {
        val editor = context.getSharedPreferences("SupercellIdLocalAssetHashes", Context.MODE_PRIVATE).edit()
        // Clearing first makes the stored set match localHashes exactly, so removed entries do not
        // linger.
        editor.clear()
        for ((k, v) in localHashes) {
            editor.putString(k, v)
        }
        editor.apply()
    }

    private inner class CachedHashLoader : () -> Map<String, String> {

        override fun invoke(): Map<String, String> {
            val prefs = context.getSharedPreferences("SupercellIdLocalAssetHashes", Context.MODE_PRIVATE)
            return prefs.all
                    .mapValues { (_, value) -> value as String }
                    .filter { (key, _) -> AssetCache.directory.getSupercellDirectory(context)?.let { File(it, key).exists() } ?: false }
        }

    }

    inner class DrawableAssetLoader(context: Context) : AssetCache<Drawable>(context) {

        @JvmField val assetPrefix = "Android/${density.label}"

        override fun decode(assetName: String, data: InputStream): Drawable {
            // Giving the TypedValue the device dpi lets the decoded drawable be scaled for that
            // density; a null result becomes an IOException.
            return TypedValue().also {
                it.density = density.dpi
            }.let {
                Drawable.createFromResourceStream(this@JaldeLor.context.resources, it, data, assetName)
            } ?: throw IOException("Failed to parse $assetName")
        }

    }

}
