/*
 * Keeps five firmware sets (T2 base, T1 base, poke, poke-int and anzu) as two-dimensional
 * FirmwareFile arrays, each loaded by FirmwareFile.getFirmwareFiles from a named folder in the app
 * cache for the current language. The constructor first unpacks zip archives bundled as APK assets
 * into the cache when they are not there yet. init() then loads all five sets, and switchLanguage
 * reloads them. checkForFirmwareUpdateFromWeb asks one metadata URL per set, compares the server
 * version with the highest local one, and replaces the cached zip and folder when the server
 * version is newer. The version getters lazily reload, unpack or fall back to another language
 * when a set is still null.
 */
package com.daltanor.audio.amelia.data.common.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daltanor.audio.R;
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository;
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor;
import com.daltanor.audio.amelia.presentation.model.Firmware;
import com.daltanor.audio.amelia.presentation.model.FirmwareFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * Concrete implementation for loading firmware stuff
 */

public class FirmwareRepositoryImpl implements FirmwareRepostory{
    /**
     * Android context used for the cache directory, string resources, assets, preferences and
     * package info; every load, unpack and update goes through it.
     */
    private Context context;
    private DeviceInteractor interactor;

    /**
     * One array per firmware set; each row belongs to one firmware type, and only element [0] of a
     * row is read here, for its version and type. Each field is null until a load fills it, and it
     * stays null if getFirmwareFiles yields nothing for that folder and language.
     */
    private FirmwareFile[][] firmwareFilesT2Base = null;
    private FirmwareFile[][] firmwareFilesT1Base = null;
    private FirmwareFile[][] firmwareFilesPokemon =null;
    private FirmwareFile[][] firmwareFilesPokemonInt =null;
    private FirmwareFile[][] firmwareFilesanzu =null;
    /**
     * Language code passed to every getFirmwareFiles call; set from the default_language resource
     * in the constructor and changed only by switchLanguage.
     */
    private String language;
    private HeadsetRepository repository;

    /**
     * Each of these getters returns the field as last assigned, so it returns null before init()
     * or a version getter has loaded the set.
     */
    @Override
    public FirmwareFile[][] getFirmwareFilesAnzu() {
        return firmwareFilesanzu;
    }

    @Override
    public FirmwareFile[][] getFirmwareFilesT2Base() {
        return firmwareFilesT2Base;
    }

    @Override
    public FirmwareFile[][] getFirmarreFilesT1Base() {
        return firmwareFilesT1Base;
    }

    @Override
    public FirmwareFile[][] getFirmwareFilesPoke() {
        return firmwareFilesPokemon;
    }

    @Override
    public FirmwareFile[][] getFirmwareFilesPokeInt() { return firmwareFilesPokemonInt;}

    /**
     * Must run after construction, because the constructor only unpacks the assets and loads no
     * set.
     */
    @Override
    public void init() {
        loadFirmwareFiles();

    }

    @Override
    public void cleanup() {

    }

    /**
     * These single-set loaders refresh only one field; the web update uses them to reload just the
     * set it replaced, without rereading the other four.
     */
    private void loadBaseFirmwareFiles(){
        firmwareFilesT2Base = FirmwareFile.getFirmwareFiles(context,language,"t2_base");
    }

    private void loadT1BaseFirmwareFiles(){
        firmwareFilesT1Base = FirmwareFile.getFirmwareFiles(context,language,"t1_base");
    }

    private void loadPokemonFirmwareFiles() {
        firmwareFilesPokemon = FirmwareFile.getFirmwareFiles(context,language,"t2_pokemon");
    }

    private void loadAnzu() {
        firmwareFilesanzu = FirmwareFile.getFirmwareFiles(context,language,"anzu_base");
    }

    private void loadPokemonIntFirmwareFiles() {
        firmwareFilesPokemonInt = FirmwareFile.getFirmwareFiles(context,language,"t2_pokemon_int");
    }

    /**
     * Reloads all five sets for the current language in a fixed order, replacing each field even
     * when the new result is null.
     */
    private void loadFirmwareFiles(){
        firmwareFilesT2Base = FirmwareFile.getFirmwareFiles(context,language,"t2_base");
        firmwareFilesPokemon = FirmwareFile.getFirmwareFiles(context,language,"t2_pokemon");
        firmwareFilesT1Base = FirmwareFile.getFirmwareFiles(context,language,"t1_base");
        firmwareFilesPokemonInt =  FirmwareFile.getFirmwareFiles(context,language,"t2_pokemon_int");
        firmwareFilesanzu =  FirmwareFile.getFirmwareFiles(context,language,"anzu_base");



    }


    /**
     * A call with the same language does nothing; any other value reloads all five sets under the
     * new code.
     */
    @Override
    public void switchLanguage(String language) {
        // The comparison ignores case, so "EN" after "en" causes no reload, and a null argument is
        // not accepted because equalsIgnoreCase is called on the stored language.
        if(this.language.equalsIgnoreCase(language)){
            return;
        }
        this.language = language;
        loadFirmwareFiles();

    }

    /**
     * Scans the T1 base set for the greatest version string and triggers a full reload first when
     * the T2, poke or T1 field is still null.
     */
    @Override
    public String getHighestVersionT1Base(){
        if(firmwareFilesT2Base==null||firmwareFilesPokemon==null||firmwareFilesT1Base==null){
            loadFirmwareFiles();
        }
        // Floor value that is returned when the set has no rows or every row is of type AD, so
        // callers always get a version-shaped string.
        String highest = "00.00.00.00";
        for(FirmwareFile [] f:firmwareFilesT1Base){
            // Rows whose first file is of type AD take no part in the maximum.
            if(!f[0].getType().equals(Firmware.TYPE.AD)) {
                if (f[0].getVersion().compareTo(highest) > 0) {
                    highest = f[0].getVersion();
                }
            }
        }
        return highest;

    }

    /**
     * Same scan over the T2 base set; here a null T2 or poke field triggers the full reload.
     */
    @Override
    public String getHighestVersionBase(){
        if(firmwareFilesT2Base==null||firmwareFilesPokemon==null){
            loadFirmwareFiles();
        }
        String highest = "00.00.00.00";
        for(FirmwareFile [] f:firmwareFilesT2Base){
            if(!f[0].getType().equals(Firmware.TYPE.AD)) {
                if (f[0].getVersion().compareTo(highest) > 0) {
                    highest = f[0].getVersion();
                }
            }
        }
        return highest;

    }
    /**
     * Same scan over the poke-int set; a null T2 base or poke-int field triggers the full reload.
     */
    @Override
    public String getHighestVersionPokeInt(){
        if(firmwareFilesT2Base==null|| firmwareFilesPokemonInt ==null){
            loadFirmwareFiles();
        }
        String highest = "00.00.00.00";
        for(FirmwareFile [] f:firmwareFilesPokemonInt){
            if(!f[0].getType().equals(Firmware.TYPE.AD)) {
                if (f[0].getVersion().compareTo(highest) > 0) {
                    highest = f[0].getVersion();
                }
            }
        }
        return highest;

    }
    /**
     * Same scan over the poke set; a null T2 base or poke field triggers the full reload.
     */
    @Override
    public String getHighestVersionPoke(){
        if(firmwareFilesT2Base==null|| firmwareFilesPokemon ==null){
            loadFirmwareFiles();
        }
        String highest = "00.00.00.00";
        for(FirmwareFile [] f:firmwareFilesPokemon){
            if(!f[0].getType().equals(Firmware.TYPE.AD)) {
                if (f[0].getVersion().compareTo(highest) > 0) {
                    highest = f[0].getVersion();
                }
            }
        }
        return highest;


    }
    /**
     * Same scan over the anzu set; only a null anzu field triggers the full reload.
     */
    @Override
    public String getHighestVersionAnzu(){
        if(firmwareFilesanzu==null){
            loadFirmwareFiles();
        }
        String highest = "00.00.00.00";
        for(FirmwareFile [] f:firmwareFilesanzu){
            if(!f[0].getType().equals(Firmware.TYPE.AD)) {
                if (f[0].getVersion().compareTo(highest) > 0) {
                    highest = f[0].getVersion();
                }
            }
        }
        return highest;
    }

    /**
     * Static table from language display names to two-letter codes, filled once when the class is
     * loaded.
     */
    private static HashMap<String,String> languageMapBase = new HashMap<String,String>();
    static{
        languageMapBase.put("English","en");
        languageMapBase.put("简体中文","zh");
        languageMapBase.put("Deutsch","de");
        languageMapBase.put("Français","fr");
        languageMapBase.put("日本語", "ja");
        languageMapBase.put("한국어","ko");
    }

    /**
     * A max age of zero seconds makes OkHttp ask the server again instead of serving a stored
     * response, so every check sees the current metadata.
     */
    private static CacheControl cacheControl = new CacheControl.Builder()
            .maxAge(0, TimeUnit.SECONDS)
            .build();
    /**
     * Client with a 3-second read timeout, used for the T1 and T2 base metadata requests so that
     * an unreachable server does not hold the check for long.
     */
    private static OkHttpClient okHttpClientshortTimeout = new OkHttpClient.Builder()
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .writeTimeout(5000, TimeUnit.MILLISECONDS).build();

    /**
     * Client with a 20-second read timeout, used for the firmware zip downloads and for the poke,
     * poke-int and anzu metadata.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .writeTimeout(5000, TimeUnit.MILLISECONDS).build();
    /**
     * Blocking call through the long-timeout client that returns the whole body as bytes, so the
     * caller must be on a background thread on Android.
     */
    byte[] getRequest(String url) throws IOException {
        Request httpRequest = new Request.Builder()
                .cacheControl(cacheControl)
                .url(url).build();


        Response httpResponse = okHttpClient.newCall(httpRequest).execute();
        // Any non-2xx status closes the response and becomes an IOException that carries the code
        // and URL, which ends the update section that made the call.
        if (!httpResponse.isSuccessful()) {
            httpResponse.close();
            throw new IOException("Unexpected HTTP status " + httpResponse.code() + " for " + url);
        }
        return httpResponse.body().bytes();
    }
    /**
     * Same request form as getRequest, but sent through the 3-second read-timeout client.
     */
    byte[] getRequestShortTimeout(String url) throws IOException {
        Request httpRequest = new Request.Builder()
                .cacheControl(cacheControl)
                .url(url).build();


        Response httpResponse = okHttpClientshortTimeout.newCall(httpRequest).execute();
        return httpResponse.body().bytes();
    }



    /**
     * Runs five independent update sections in the order T1 base, T2 base, poke, poke-int and
     * anzu, each in its own try so that a failure in one still lets the next run. All network and
     * file work is blocking, so it belongs on a background thread.
     */
    @Override
    public void checkForFirmwareUpdateFromWeb() {

        // All five local maxima are computed before any section downloads, which may also trigger
        // the lazy reloads; each section then compares only against its own value.
        String highestbase  = getHighestVersionBase();
        String highestpoke  = getHighestVersionPoke();
        String highestPokeInt  = getHighestVersionPokeInt();
        String highestT1Base  = getHighestVersionT1Base();
        String highestAnzu  = getHighestVersionAnzu();
        // Installed versionCode of the app, kept at 1 if the package lookup throws, so a server
        // minimum above 1 then skips every section.
        int minv = 1;
        try {
            minv = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        catch (Error e){
            e.printStackTrace();
        }

        String serverurl;
        try {
            // The boolean "staging" preference picks the staging metadata URL resource instead of
            // the production one, for each section separately.
            if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("staging",false)){
                serverurl = context.getString(R.string.firmware_update_staging_pro_url);
            }else{
                serverurl = context.getString(R.string.firmware_update_prod_pro_url);

            }
            Log.e("firmware","checking with server for updates" + serverurl);
            // The metadata body is decoded with the platform default charset and parsed as one
            // JSON object; a parse failure lands in this section's catch.
            byte [] data = getRequestShortTimeout(serverurl);
            String dataString  = new String(data);
            JSONObject serverUpdate = new JSONObject(dataString);
            Log.e("firmware","serverUpdate:" + serverUpdate.toString());

            // Server gate: if the JSON says min_android_build_version 40 and the app's versionCode
            // is 35, 35 >= 40 is false and this set is neither updated nor its mapping flag
            // written.
            int minBUild  = 1;
            if(serverUpdate.has("min_android_build_version")){
                minBUild = serverUpdate.getInt("min_android_build_version");
            }
            if(minv>=minBUild) {
                // show_mapping is optional; when it is absent getBoolean throws, the empty catch
                // swallows it, and the stored "base_map" flag keeps its old value.
                try{
                    boolean showMapping = serverUpdate.getBoolean("show_mapping");
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("base_map", showMapping).commit();

                } catch (Exception e) {

                }

                // The server version is run through paddVersionString before the string comparison
                // below, which needs both sides in the same dotted form.
                String serverVersion = FirmwareFile.paddVersionString(serverUpdate.getString("firmware_version"));

                Log.e("firmware","server version:" + serverVersion + " vs local" +  highestT1Base);
                // Only a strictly higher server version starts a download; an equal version counts
                // as up to date.
                if(highestT1Base.compareTo(serverVersion)<0){
                    Log.e("firmware","server version higher. need update.");
                    String url = serverUpdate.getString("url");
                    byte[] firmWareZip  = getRequest(url);

                    Log.e("firmware","server Url:" + url);

                    // The raw download is kept as a zip in the cache under a temporary name that
                    // all five sections share; each section renames it away before the next
                    // section writes it again.
                    File tempZip = new File(context.getCacheDir(),"firmware-temp.zip");
                    FileUtils.copyInputStreamToFile( new ByteArrayInputStream(firmWareZip), tempZip);
                    Log.e("firmware","copied to local" + tempZip.getAbsolutePath());


                    File tempDir = new File(context.getCacheDir(),"firmware-temp-base");
                    tempDir.mkdir();
                    // The folder is unpacked from the bytes in memory rather than from tempZip, so
                    // both copies come from the same download.
                    unzip(firmWareZip,tempDir);
                    Log.e("firmware","uzipped to local" + tempDir.getAbsolutePath());

                    // The old folder and zip are removed before the renames, because File.renameTo
                    // onto an existing target may fail.
                    File old = new File(context.getCacheDir(),"t1_base");
                    FileUtils.deleteDirectory(old);
                    Log.e("firmware","deleting" + old.getAbsolutePath());

                    File oldZip = new File(context.getCacheDir(),"t1_base.zip");
                    oldZip.delete();
                    Log.e("firmware","deleting" +oldZip.getAbsolutePath());

                    // The two renames put the new zip and folder under the names that
                    // FirmwareFile.getFirmwareFiles reads for "t1_base"; after them the T1 field
                    // alone is reloaded.
                    tempZip.renameTo(new File(context.getCacheDir(),"t1_base.zip"));
                    tempDir.renameTo(new File(context.getCacheDir(),"t1_base"));

                    System.out.println("");

                    Log.e("firmware","success");
                    //update local t1base
                    loadT1BaseFirmwareFiles();
                    // An analytics event records which metadata URL produced the update; a failure
                    // here is only printed and does not undo the update already in place.
                    try {
                        Bundle params = new Bundle();
                        params.putString("server_update_pulled_url", serverurl);
                        FirebaseAnalytics.getInstance(context).logEvent("updated_from", params);
                    }
                    catch (Exception e){
                    e.printStackTrace();
                    }
                }else{
                    Log.e("firmware","update from server not required.");
                    //update from server not required

                }


            }


        } catch (Exception e) {
            // Any exception in this section, from a network failure to a missing JSON key, is
            // logged and the method goes on to the T2 base section.
            Log.e("firmware","error" + e.getMessage());
            e.printStackTrace();

        }catch (Error e){
            e.printStackTrace();
        }


//*************************************base

        try {
            // T2 base section: same steps as above against the base URL resources, replacing the
            // "t2_base" zip and folder and reloading only the T2 base field.
            if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("staging",false)){
                serverurl = context.getString(R.string.firmware_update_staging_base_url);
            }else{
                serverurl = context.getString(R.string.firmware_update_prod_base_url);

            }
            Log.e("firmware","checking with server for updates" + serverurl);
            byte [] data = getRequestShortTimeout(serverurl);
            String dataString  = new String(data);
            JSONObject serverUpdate = new JSONObject(dataString);
            Log.e("firmware","serverUpdate:" + serverUpdate.toString());

            int minBUild  = 1;
            if(serverUpdate.has("min_android_build_version")){
                minBUild = serverUpdate.getInt("min_android_build_version");
            }
            if(minv>=minBUild) {
                try{
                    // This section writes the same "base_map" key as the T1 section, so when both
                    // servers send show_mapping the value from this section is the one kept.
                    boolean showMapping = serverUpdate.getBoolean("show_mapping");
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("base_map", showMapping).commit();

                } catch (Exception e) {

                }

                String serverVersion = FirmwareFile.paddVersionString(serverUpdate.getString("firmware_version"));

                Log.e("firmware","server version:" + serverVersion + " vs local" +  highestbase);
                if(highestbase.compareTo(serverVersion)<0){
                    Log.e("firmware","server version higher. need update.");
                    String url = serverUpdate.getString("url");
                    byte[] firmWareZip  = getRequest(url);

                    Log.e("firmware","server Url:" + url);

                    File tempZip = new File(context.getCacheDir(),"firmware-temp.zip");
                    FileUtils.copyInputStreamToFile( new ByteArrayInputStream(firmWareZip), tempZip);
                    Log.e("firmware","copied to local" + tempZip.getAbsolutePath());


                    // The temp folder name is the same one the T1 section uses; by this point that
                    // section has either renamed it away or failed.
                    File tempDir = new File(context.getCacheDir(),"firmware-temp-base");
                    tempDir.mkdir();
                    unzip(firmWareZip,tempDir);
                    Log.e("firmware","uzipped to local" + tempDir.getAbsolutePath());

                    File old = new File(context.getCacheDir(),"t2_base");
                    FileUtils.deleteDirectory(old);
                    Log.e("firmware","deleting" + old.getAbsolutePath());

                    File oldZip = new File(context.getCacheDir(),"t2_base.zip");
                    oldZip.delete();
                    Log.e("firmware","deleting" +oldZip.getAbsolutePath());

                    tempZip.renameTo(new File(context.getCacheDir(),"t2_base.zip"));
                    tempDir.renameTo(new File(context.getCacheDir(),"t2_base"));

                    System.out.println("");

                    Log.e("firmware","success");
                    //update local base
                    loadBaseFirmwareFiles();
                    try {
                        Bundle params = new Bundle();
                        params.putString("server_update_pulled_url", serverurl);
                        FirebaseAnalytics.getInstance(context).logEvent("updated_from", params);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    Log.e("firmware","update from server not required.");
                    //update from server not required

                }


            }


        } catch (Exception e) {
            Log.e("firmware","error" + e.getMessage());
            e.printStackTrace();

        }catch (Error e){
            e.printStackTrace();
        }


//*************************************Pokemon
        try {
            if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("staging",false)){
                serverurl = context.getString(R.string.firmware_update_staging_poke_url);
            }else{
                serverurl = context.getString(R.string.firmware_update_prod_poke_url);

            }
            Log.e("firmware","checking with server for updates" + serverurl);
            // Poke section: the metadata request uses the 20-second client, and the server version
            // is read before the mapping flag, so a missing firmware_version ends the section
            // without writing the flag.
            byte [] data = getRequest(serverurl);
            String dataString  = new String(data);
            JSONObject serverUpdate = new JSONObject(dataString);
            Log.e("firmware","serverUpdate:" + serverUpdate.toString());

            int minBUild  = 1;
            if(serverUpdate.has("min_android_build_version")){
                minBUild = serverUpdate.getInt("min_android_build_version");
            }
            if(minv>=minBUild) {
                String serverVersion = FirmwareFile.paddVersionString(serverUpdate.getString("firmware_version"));
                try{
                    // This section stores show_mapping under its own preference key, apart from
                    // the base sections.
                    boolean showMapping = serverUpdate.getBoolean("show_mapping");
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                    pref.edit().putBoolean("pokemon_map", showMapping).commit();

                } catch (Exception e) {

                }


                Log.e("firmware","server version:" + serverVersion + " vs local" +  highestpoke);
                if(highestpoke.compareTo(serverVersion)<0){
                    Log.e("firmware","server version higher. need update.");
                    String url = serverUpdate.getString("url");
                    byte[] firmWareZip  = getRequest(url);

                    Log.e("firmware","server Url:" + url);

                    File tempZip = new File(context.getCacheDir(),"firmware-temp.zip");
                    FileUtils.copyInputStreamToFile( new ByteArrayInputStream(firmWareZip), tempZip);
                    Log.e("firmware","copied to local" + tempZip.getAbsolutePath());


                    File tempDir = new File(context.getCacheDir(),"firmware-temp-poke");
                    tempDir.mkdir();
                    unzip(firmWareZip,tempDir);
                    Log.e("firmware","uzipped to local" + tempDir.getAbsolutePath());

                    File old = new File(context.getCacheDir(),"t2_pokemon");
                    FileUtils.deleteDirectory(old);
                    Log.e("firmware","deleting" + old.getAbsolutePath());

                    File oldZip = new File(context.getCacheDir(),"t2_pokemon.zip");
                    oldZip.delete();
                    Log.e("firmware","deleting" +oldZip.getAbsolutePath());

                    tempZip.renameTo(new File(context.getCacheDir(),"t2_pokemon.zip"));
                    tempDir.renameTo(new File(context.getCacheDir(),"t2_pokemon"));

                    System.out.println("");

                    Log.e("firmware","success");
                    //update local pokemon
                    loadPokemonFirmwareFiles();
                    try {
                        Bundle params = new Bundle();
                        params.putString("server_update_pulled_url",serverurl);
                        FirebaseAnalytics.getInstance(context).logEvent("updated_from", params);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    Log.e("firmware","update from server not required.");
                    //update from server not required

                }


            }


        } catch (Exception e) {
            Log.e("firmware","error" + e.getMessage());
            e.printStackTrace();

        }catch (Error e){
            e.printStackTrace();
        }
//pokemon int //****************************************
        try {
            if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("staging",false)){
                serverurl = context.getString(R.string.firmware_update_staging_poke_int_url);
            }else{
                serverurl = context.getString(R.string.firmware_update_prod_poke_int_url);

            }
            Log.e("firmware","checking with server for updates" + serverurl);
            // Poke-int section: same steps, but it reads no show_mapping and writes no preference.
            byte [] data = getRequest(serverurl);
            String dataString  = new String(data);
            JSONObject serverUpdate = new JSONObject(dataString);
            Log.e("firmware","serverUpdate:" + serverUpdate.toString());

            int minBUild  = 1;
            if(serverUpdate.has("min_android_build_version")){
                minBUild = serverUpdate.getInt("min_android_build_version");
            }
            if(minv>=minBUild) {
                String serverVersion = FirmwareFile.paddVersionString(serverUpdate.getString("firmware_version"));


                Log.e("firmware","server version:" + serverVersion + " vs local" +  highestPokeInt);
                if(highestPokeInt.compareTo(serverVersion)<0){
                    Log.e("firmware","server version higher. need update.");
                    String url = serverUpdate.getString("url");
                    byte[] firmWareZip  = getRequest(url);

                    Log.e("firmware","server Url:" + url);

                    File tempZip = new File(context.getCacheDir(),"firmware-temp.zip");
                    FileUtils.copyInputStreamToFile( new ByteArrayInputStream(firmWareZip), tempZip);
                    Log.e("firmware","copied to local" + tempZip.getAbsolutePath());


                    File tempDir = new File(context.getCacheDir(),"firmware-temp-poke-int");
                    tempDir.mkdir();
                    unzip(firmWareZip,tempDir);
                    Log.e("firmware","uzipped to local" + tempDir.getAbsolutePath());

                    File old = new File(context.getCacheDir(),"t2_pokemon_int");
                    FileUtils.deleteDirectory(old);
                    Log.e("firmware","deleting" + old.getAbsolutePath());

                    File oldZip = new File(context.getCacheDir(),"t2_pokemon_int.zip");
                    oldZip.delete();
                    Log.e("firmware","deleting" +oldZip.getAbsolutePath());

                    tempZip.renameTo(new File(context.getCacheDir(),"t2_pokemon_int.zip"));
                    tempDir.renameTo(new File(context.getCacheDir(),"t2_pokemon_int"));

                    System.out.println("");

                    Log.e("firmware","success");
                    //update local pokemon int
                    loadPokemonIntFirmwareFiles();
                    try {
                        Bundle params = new Bundle();
                        params.putString("server_update_pulled_url",serverurl);
                        FirebaseAnalytics.getInstance(context).logEvent("updated_from", params);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    Log.e("firmware","update from server not required.");
                    //update from server not required

                }


            }


        } catch (Exception e) {
            Log.e("firmware","error" + e.getMessage());
            e.printStackTrace();

        }catch (Error e){
            e.printStackTrace();
        }



    //** anzu update************************
    try {
        if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("staging",false)){
            serverurl = context.getString(R.string.firmware_update_staging_anzu_url);
        }else{
            serverurl = context.getString(R.string.firmware_update_prod_anzuurl);

        }
        Log.e("firmware","checking with server for updates" + serverurl);
        // Anzu section: same steps as poke-int; its try catches only Exception, so an Error thrown
        // here leaves the method.
        byte [] data = getRequest(serverurl);
        String dataString  = new String(data);
        JSONObject serverUpdate = new JSONObject(dataString);
        Log.e("firmware","serverUpdate:" + serverUpdate.toString());

        int minBUild  = 1;
        if(serverUpdate.has("min_android_build_version")){
            minBUild = serverUpdate.getInt("min_android_build_version");
        }
        if(minv>=minBUild) {
            String serverVersion = FirmwareFile.paddVersionString(serverUpdate.getString("firmware_version"));


            Log.e("firmware","server version:" + serverVersion + " vs local" +  highestAnzu);
            if(highestAnzu.compareTo(serverVersion)<0){
                Log.e("firmware","server version higher. need update.");
                String url = serverUpdate.getString("url");
                byte[] firmWareZip  = getRequest(url);

                Log.e("firmware","server Url:" + url);

                File tempZip = new File(context.getCacheDir(),"firmware-temp.zip");
                FileUtils.copyInputStreamToFile( new ByteArrayInputStream(firmWareZip), tempZip);
                Log.e("firmware","copied to local" + tempZip.getAbsolutePath());


                File tempDir = new File(context.getCacheDir(),"firmware-temp-anzu");
                tempDir.mkdir();
                unzip(firmWareZip,tempDir);
                Log.e("firmware","uzipped to local" + tempDir.getAbsolutePath());

                File old = new File(context.getCacheDir(),"anzu_base");
                FileUtils.deleteDirectory(old);
                Log.e("firmware","deleting" + old.getAbsolutePath());

                File oldZip = new File(context.getCacheDir(),"anzu_base.zip");
                oldZip.delete();
                Log.e("firmware","deleting" +oldZip.getAbsolutePath());

                tempZip.renameTo(new File(context.getCacheDir(),"anzu_base.zip"));
                tempDir.renameTo(new File(context.getCacheDir(),"anzu_base"));

                System.out.println("");

                Log.e("firmware","success");
                //update local anzu
                loadAnzu();
                try {
                    Bundle params = new Bundle();
                    params.putString("server_update_pulled_url",serverurl);
                    FirebaseAnalytics.getInstance(context).logEvent("updated_from", params);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                Log.e("firmware","update from server not required.");
                //update from server not required

            }


        }


    } catch (Exception e) {
        // Failure of this last section is only logged, so the method itself never reports whether
        // any update took place.
        Log.e("firmware","error" + e.getMessage());
        e.printStackTrace();

    }

    }

    /**
     * Returns one version per row of the T1 base set, taken from each row's first file. When the
     * field is null it tries a load, then unpacking the bundled assets and a full reload, then the
     * "en" language.
     */
    @Override
    public String [] getFirmwareVersionsT1Base() {
        if(firmwareFilesT1Base==null){
            loadBaseFirmwareFiles();
        }

        // Second step: unpack any missing bundled archives into the cache and reload every set.
        if(firmwareFilesT1Base ==null){
            extractPrepackage();
            loadFirmwareFiles();
        }

        // Last step: read the T1 folder with the fixed language "en", for when no files exist for
        // the current language.
        if(firmwareFilesT1Base ==null){
            firmwareFilesT1Base = FirmwareFile.getFirmwareFiles(context,"en","t1_base");
        }
        // The result has one slot per Firmware.TYPE value; if the set has fewer rows the extra
        // slots stay null, and the set may not have more rows than there are TYPE values.
        String [] ret = new String[Firmware.TYPE.values().length];
        int j = 0;
        for(FirmwareFile [] arr:firmwareFilesT1Base) {
            ret[j] = arr[0].getVersion();
            j++;

        }
        return ret;
    }

    /**
     * Same three-step fallback and array layout for the T2 base set, except that the second step
     * reloads only that set.
     */
    @Override
    public String [] getFirmwareVersionsBase() {
        if(firmwareFilesT2Base==null){
            loadBaseFirmwareFiles();
        }

        if(firmwareFilesT2Base ==null){
            extractPrepackage();
            loadBaseFirmwareFiles();
        }
        if(firmwareFilesT2Base ==null){
            firmwareFilesT2Base = FirmwareFile.getFirmwareFiles(context,"en","t2_base");
        }
        String [] ret = new String[Firmware.TYPE.values().length];
        int j = 0;
        for(FirmwareFile [] arr:firmwareFilesT2Base) {
            ret[j] = arr[0].getVersion();
            j++;

        }
        return ret;
    }

    /**
     * Poke-int has no unpacking step, only a reload and then the "en" folder.
     */
    @Override
    public String [] getFirmwareVersionsPokeInt() {
        if(firmwareFilesPokemonInt ==null){
            loadPokemonIntFirmwareFiles();
        }
        if(firmwareFilesPokemonInt ==null){
            firmwareFilesPokemonInt = FirmwareFile.getFirmwareFiles(context,"en","t2_pokemon_int");
        }
        String [] ret = new String[Firmware.TYPE.values().length];
        int j = 0;
        for(FirmwareFile [] arr: firmwareFilesPokemonInt) {
            ret[j] = arr[0].getVersion();
            j++;

        }
        return ret;
    }

    /**
     * Anzu gets a single reload attempt with no language fallback before its rows are read.
     */
    @Override
    public String [] getFirmwareVersionsAnzu() {
        if(firmwareFilesanzu ==null){
            loadAnzu();
        }
        String [] ret = new String[Firmware.TYPE.values().length];
        int j = 0;
        for(FirmwareFile [] arr: firmwareFilesanzu) {
            ret[j] = arr[0].getVersion();
            j++;

        }
        return ret;
    }

    /**
     * The poke set falls back to the fixed language "zh" instead of "en".
     */
    @Override
    public String [] getFirmwareVersionsPoke() {
        if(firmwareFilesPokemon==null){
            loadPokemonFirmwareFiles();
        }
        if(firmwareFilesPokemon ==null){
            firmwareFilesPokemon = FirmwareFile.getFirmwareFiles(context,"zh","t2_pokemon");
        }
        String [] ret = new String[Firmware.TYPE.values().length];
        int j = 0;
        for(FirmwareFile [] arr:firmwareFilesPokemon) {
            ret[j] = arr[0].getVersion();
            j++;

        }
        return ret;
    }

    /**
     * Uses the type's ordinal as the row index into the T2 base set, so rows must be in the
     * declaration order of Firmware.TYPE and the set must already be loaded.
     */
    @Override
    public String getVersionByType(Firmware.TYPE t){
        return firmwareFilesT2Base[t.ordinal()][0].getVersion();

    }


    /**
     * Unpacks five bundled asset zips into the app cache as a zip copy plus an extracted folder
     * each, in the order T2 base, poke-int, poke, anzu, T1 base. A set is unpacked again whenever
     * its zip or its folder is missing.
     */
    private void extractPrepackage(){
        File baseZip = new File(context.getCacheDir(),"t2_base.zip");
        File baseDir = new File(context.getCacheDir(),"t2_base");
        // With both the cached zip and its folder present the set is left alone, which also keeps
        // a newer set installed by the web update.
        if(baseZip.exists()&&baseDir.exists()){


        }
        else{
            try {
                // The folder is deleted and recreated first so that a half-written earlier unpack
                // leaves no stale files behind.
                FileUtils.deleteDirectory(baseDir);

                baseDir.mkdir();

                AssetManager assetManager = context.getApplicationContext().getAssets();
                String apk = null;
                // Only the top level of the assets is listed, and the first name whose lower-case
                // form contains the expected zip name is taken.
                String [] files = assetManager.list("");
                for(String f:files){
                    if(f.toLowerCase().contains("t2_base.zip")){
                        apk = f;
                        break;
                    }
                }
                // A missing asset raises a RuntimeException, which the IOException catch below
                // does not handle, so it stops the remaining sets and reaches the caller,
                // including the constructor.
                if(apk ==null){
                    throw new RuntimeException("zip file not present. contact dana");

                }
                InputStream zipInputStream = assetManager.open(apk);

                // The asset is copied to the cache zip first and then unpacked from that file.
                FileUtils.copyInputStreamToFile(zipInputStream,baseZip);
                unzip(baseZip,baseDir);
                System.out.println("");
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

        // For poke-int, anzu and T1 base, the check looks for the asset's own versioned file name,
        // which is a different file from the zip name written by the web update; the folder name
        // is the same one the update replaces.
        baseZip = new File(context.getCacheDir(),"t2_pokemon_int_01.10.15.05.zip");
        baseDir = new File(context.getCacheDir(),"t2_pokemon_int");
        if(baseZip.exists()&&baseDir.exists()){


        }
        else{
            try {
                FileUtils.deleteDirectory(baseDir);

                baseDir.mkdir();

                AssetManager assetManager = context.getApplicationContext().getAssets();
                String apk = null;
                String [] files = assetManager.list("");
                for(String f:files){
                    if(f.toLowerCase().contains("t2_pokemon_int_01.10.15.05.zip")){
                        apk = f;
                        break;
                    }
                }
                if(apk ==null){
                    throw new RuntimeException("zip file not present. contact dana");

                }
                InputStream zipInputStream = assetManager.open(apk);

                FileUtils.copyInputStreamToFile(zipInputStream,baseZip);
                unzip(baseZip,baseDir);
                System.out.println("");
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

        baseZip = new File(context.getCacheDir(),"t2_pokemon.zip");
        baseDir = new File(context.getCacheDir(),"t2_pokemon");
        if(baseZip.exists()&&baseDir.exists()){


        }
        else{
            try {
                FileUtils.deleteDirectory(baseDir);

                baseDir.mkdir();

                AssetManager assetManager = context.getApplicationContext().getAssets();
                String apk = null;
                String [] files = assetManager.list("");
                for(String f:files){
                    if(f.toLowerCase().contains("t2_pokemon.zip")){
                        apk = f;
                        break;
                    }
                }
                if(apk ==null){
                    throw new RuntimeException("zip file not present. contact dana");

                }
                InputStream zipInputStream = assetManager.open(apk);

                FileUtils.copyInputStreamToFile(zipInputStream,baseZip);
                unzip(baseZip,baseDir);
                System.out.println("");
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
            //anzu


        baseZip = new File(context.getCacheDir(),"anzu_01.00.11.00.zip");
        baseDir = new File(context.getCacheDir(),"anzu_base");
        if(baseZip.exists()&&baseDir.exists()){


        }
        else{
            try {
                FileUtils.deleteDirectory(baseDir);

                baseDir.mkdir();

                AssetManager assetManager = context.getApplicationContext().getAssets();
                String apk = null;
                String [] files = assetManager.list("");
                for(String f:files){
                    if(f.toLowerCase().contains("anzu_01.00.11.00.zip")){
                        apk = f;
                        break;
                    }
                }
                if(apk ==null){
                    throw new RuntimeException("zip file not present. contact dana");

                }
                InputStream zipInputStream = assetManager.open(apk);

                FileUtils.copyInputStreamToFile(zipInputStream,baseZip);
                unzip(baseZip,baseDir);
                System.out.println("");
            } catch (IOException e) {
                e.printStackTrace();
            }


        }



        // The T1 base set is checked last and uses the same steps as the others.
        baseZip = new File(context.getCacheDir(),"t1_base_01.01.04.00.zip");
        baseDir = new File(context.getCacheDir(),"t1_base");
        if(baseZip.exists()&&baseDir.exists()){


        }
        else{
            try {
                FileUtils.deleteDirectory(baseDir);

                baseDir.mkdir();

                AssetManager assetManager = context.getApplicationContext().getAssets();
                String apk = null;
                String [] files = assetManager.list("");
                for(String f:files){
                    if(f.toLowerCase().contains("t1_base_01.01.04.00.zip")){
                        apk = f;
                        break;
                    }
                }
                if(apk ==null){
                    throw new RuntimeException("zip file not present. contact dana");

                }
                InputStream zipInputStream = assetManager.open(apk);

                FileUtils.copyInputStreamToFile(zipInputStream,baseZip);
                unzip(baseZip,baseDir);
                System.out.println("");
            } catch (IOException e) {
                e.printStackTrace();
            }


        }




    }



    /**
     * Extracts every entry of an in-memory zip under location, creating parent folders as needed
     * and overwriting files that already exist. The stream is closed on every path; files written
     * before an error stay on disk.
     */
    public static void unzip(byte[] data, File location) throws IOException {
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new ByteArrayInputStream(data)));
        try {
            byte[] buffer = new byte[1024*8];

            for (;;) {
                ZipEntry ze = zin.getNextEntry();
                if (ze == null) break;

                // Each entry name is resolved through entryFile, so an entry that would land
                // outside location aborts the whole unpack with an IOException.
                File unzipFile = entryFile(location, ze.getName());

                // A directory entry is created itself, while a file entry only needs its parent
                // folder to exist.
                if (ze.isDirectory()) {
                    unzipFile = unzipFile;
                } else {
                    unzipFile = unzipFile.getParentFile();
                }

                // mkdirs returning false is an error only when the folder still does not exist
                // afterwards, so repeated entries in the same folder pass.
                if (!unzipFile.isDirectory() && !unzipFile.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + unzipFile.getAbsolutePath());
                }

                if (ze.isDirectory())
                    continue;
                // The 8 KiB buffer is refilled until read returns -1, which ZipInputStream reports
                // at the end of the current entry, not at the end of the archive.
                FileOutputStream fout = new FileOutputStream(entryFile(location, ze.getName()));
                try {

                    for (int i = zin.read(buffer); i != -1; i = zin.read(buffer))
                        fout.write(buffer, 0, i);
                } finally {
                    fout.close();
                }

            }
        } finally {
            zin.close();
        }


    }



    /**
     * Same extraction as the byte-array form, but reading the archive from a file;
     * extractPrepackage uses this form for the cached asset copies.
     */
    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {
                File unzipFile = entryFile(targetDirectory, ze.getName());

                if (ze.isDirectory()) {
                    unzipFile = unzipFile;
                } else {
                    unzipFile = unzipFile.getParentFile();
                }

                if (!unzipFile.isDirectory() && !unzipFile.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + unzipFile.getAbsolutePath());
                }

                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(entryFile(targetDirectory, ze.getName()));
                try {
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Resolves name under base and throws when the canonical result is neither base itself nor a
     * path inside it; for example, with base /cache/t the entry "../x" resolves to /cache/x and is
     * rejected.
     */
    private static File entryFile(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator is appended so that a sibling that only shares the prefix, such as
        // /cache/t2 next to base /cache/t, fails the startsWith test.
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + name);
        }
        return file;
    }





    /**
     * Injected constructor that keeps its collaborators, takes the default language from resources
     * and unpacks the bundled firmware, so building the object does blocking asset and file I/O,
     * and no set is loaded until init() or a getter runs.
     */
    @Inject
    public FirmwareRepositoryImpl(Context context, DeviceInteractor interactor, HeadsetRepository repository) {
        this.context = context;
        this.interactor = interactor;
        this.repository = repository;

        this.language = context.getString(R.string.default_language);
        // The unpack runs after language is set and before any load, so the cache folders exist
        // when init() reads them.
        extractPrepackage();
    }
}
