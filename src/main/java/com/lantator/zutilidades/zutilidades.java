package com.lantator.zutilidades;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Static helpers for logging, dates, image decoding, ads and NFC. None of them keep state apart
 * from SharedPreferences entries.
 */
public class zutilidades {
    public static final String DIR_BASE_LANTATOR = "lantator";
    public static final int DEBUG_DEBUG = 1;
    public static final int DEBUG_ERROR = 2;
    public static final int DEBUG_WARNING = 3;
    public static final int DEBUG_INFO = 4;
    public static final String TAG = "Z-Utilidades";
    public static final int ACTIVITY_MAIN = 1;
    public static final int PUBLICIDAD_ADMOB = 1;
    public static final int PUBLICIDAD_MMEDIA = 2;
    /**
     * This key gets the versionName appended when used. The other preference keys are used exactly
     * as written.
     */
    public static String PREFERENCIAS_SACAR_PUBLICIDAD = "preferencias_sacar_publicidad_";
    public static String PREFERENCIAS_ULTIMA_PUBLICIDAD = "preferencias_ultima_publicidad_";
    public static String PREFERENCIAS_TIPO_PUBLICIDAD = "preferencias_tipo_publicidad_";
    public static String PREFERENCIAS_NUMERO_APERTURAS_APLICACION = "preferencias_numero_aperturas_aplicacion";
    public static String PREFERENCIAS_NUMERO_INTERSTITIAL = "preferencias_numero_interstitial";
    public static final int DEFAULT_PERIODO_INTERSTITIALS = 5;


    final static String HEXES = "0123456789ABCDEF";



    /**
     * Saca un mensaje de Debug
     * @param mode - Tipo de Debug (WARNING, INFO....)
     * @param level - Nivel de debug, 0 para todos
     * @param TAG - Tag a sacar
     * @param message - Mensaje a sacar
     */
    public static boolean Debug(int mode, int level, String TAG, String message) {
        boolean saca_debug = false;
        // Output happens only when level or mode is 0, and the return value tells the caller
        // whether anything was logged.
        if (level==0||mode==0) {
            saca_debug = true;
        }
        if (saca_debug==true) {
            long milis = System.currentTimeMillis();
            String fecha = SacaFechaHora((int) (milis / 1000));
            String tag_str = "";
            switch (mode) {
                case DEBUG_DEBUG:
                    tag_str = "DEBUG   ";
                    break;
                case DEBUG_ERROR:
                    tag_str = "ERROR   ";
                    break;
                case DEBUG_WARNING:
                    tag_str = "WARNING ";
                    break;
                case DEBUG_INFO:
                    tag_str = "INFO    ";
                    break;
                default:
                    tag_str = "DEBUG   ";
                    break;
            }
            // The seconds come from the date and the milliseconds are appended unpadded. milis
            // 1700000000123 gives the time of second 1700000000 followed by ".123", and 5 ms
            // prints ".5".
            tag_str += fecha + "." + (milis % 1000) + "     " + TAG;
            java.util.Formatter formatter = new java.util.Formatter();
            // level is printed as 8 hex digits, so 0 shows as 0x00000000.
            Log.d(tag_str, "-N: " + formatter.format("0x%08x", level) + " - " + message);
        }
        return saca_debug;
    }

    /**
     * Saca la versión de la aplicación en forma de String (versionName)
     * @param mcontext - Contexto
     */
    public static String VersionAplicacion(Context mcontext) {
        // "0.0" is returned if the package can't be found.
        String version = "0.0";
        try {
            version = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (version);
    }

    /**
     * Saca la versión de la aplicación en forma de int (versionCode)
     * @param mcontext - Contexto
     */
    public static int VersionCode(Context mcontext) {
        int version = 0;
        try {
            version = mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (version);
    }

    /**
     * Inicializa el directorio donde escribir los ficheros auxiliares
     * @param base_dir - Directorio base para guardar
     */
    public static String InicializaDirectorioAplicacion(String base_dir) {
        // Inicializo el directorio donde guardar
        String base_path;
        // The returned path always ends in "/". mkdirs returns false when the directory already
        // exists, and that result is ignored.
        base_path = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DIR_BASE_LANTATOR + "/" + base_dir+"/");
        File dir = new File(base_path);
        dir.mkdirs();
        return(base_path);
    }

    /**
     * Inicializa el directorio hijo de directorio donde escribir los ficheros auxiliares
     * @param base_dir - Directorio base para guardar
     * @param new_dir - Directorio hijo para guardar
     */
    public static String InicializaDirectorioAplicacion(String base_dir, String new_dir) {
        // Inicializo el directorio donde guardar
        String base_path;
        // If base_dir already ends in "/", the string keeps a doubled slash. File treats that as a
        // single separator.
        base_path = base_dir+"/"+new_dir+"/";
        File dir = new File(base_path);
        dir.mkdirs();
        return(base_path);
    }

    /**
     * Devuelve la hora actual en unix time
     */
    public static long GetTime() {
        long segundos = System.currentTimeMillis() / 1000;
        return (segundos);
    }

    /**
     * Devuelve la hora actual en milisegundos
     */
    public static long GetTimeMilis() {
        long milisegundos = System.currentTimeMillis();
        return (milisegundos);
    }


    /**
     * Obtiene una hora en java a partir de unixtime
     * @param unixtime - Tiempo unix
     */
    public static String SacaFecha(int unixtime) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // The cast to long must happen before multiplying. 1,700,000,000 * 1000 overflows int, but
        // as a long it is 1,700,000,000,000 ms. Output uses the device's default time zone and
        // locale.
        String dateString = formatter.format(new Date((long) unixtime * 1000));
        return (dateString);
    }

    /**
     * Obtiene una hora en java a partir de unixtime
     * @param unixtime - Tiempo unix
     */
    public static String SacaFecha(long unixtime) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String dateString = formatter.format(new Date( unixtime * 1000));
        return (dateString);
    }

    /**
     * Obtiene una hora en java a partir de unixtime
     * @param unixtime - Tiempo unix
     */
    public static String SacaFechaHora(int unixtime) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String dateString = formatter.format(new Date((long) unixtime * 1000));
        return (dateString);
    }

    /**
     * Obtiene una hora en java a partir de unixtime
     * @param unixtime - Tiempo unix
     */
    public static String SacaFechaHora(long unixtime) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String dateString = formatter.format(new Date( unixtime * 1000));
        return (dateString);
    }

    /**
     * Obtiene una hora en java a partir de unixtime
     * @param unixtime - Tiempo unix
     */
    public static String SacaHora(int unixtime) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String dateString = formatter.format(new Date((long) unixtime * 1000));
        return (dateString);
    }

    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

        if (cursor == null) {
            return -1;
        }

        // -1 means unknown, covering a null cursor or any row count other than one. Callers treat
        // 0 or less as "try another source".
        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }

    public static int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath){
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations are mapped. Mirrored or transposed EXIF values, and
            // any exception, give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Decodifica una imagen escalándola a una dimensión máxima válida pasada
     * @param mcontext - Contexto
     * @param path - Nombre del fichero
     * @param size - Tamaño máximo
     */
    public static Bitmap decodeFileSD(Context mcontext, String path, int size) throws FileNotFoundException {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // This pass only reads outWidth/outHeight and allocates no pixels. If the file can't be
        // read they stay -1 and no scaling is applied.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        final int REQUIRED_SIZE = size;

        int height = o.outHeight;
        int width = o.outWidth;
        int inSampleSize = 1;

        if (height > REQUIRED_SIZE || width > REQUIRED_SIZE ) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > REQUIRED_SIZE
                    && (halfWidth / inSampleSize) > REQUIRED_SIZE) {
                inSampleSize *= 2;
            }

        }
        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = inSampleSize;
        Bitmap imagen_retorno = BitmapFactory.decodeFile(path, o2);
        return (imagen_retorno);
    }

    /**
     * Decodifica una imagen escalándola a una dimensión máxima válida pasada
     * Sigue un algoritmo diferente del decodeFileSD. Coge todo y compara, mientras que decodeFileSD va cogiendo la mitad de pixeles hasta que es inferior al tamaño, y luego lo compara);
     * @param mcontext - Contexto
     * @param path - Nombre del fichero
     * @param size - Tamaño máximo
     */
    public static Bitmap decodeFileSD2(Context mcontext, String path, int size) throws FileNotFoundException {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);

        int width_tmp = o.outWidth;
        int height_tmp = o.outHeight;
        int scale = 1;

        while(true){
            // size must be at least 1. With 0 or less, the halved sides reach 0, never drop below
            // size, and the loop never ends. Example: 4000x3000 with size 1000 stops at scale 2
            // (2000x1500), because one more halving would make the height 750.
            if(width_tmp/2 < size || height_tmp/2 < size)
                break;
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        Bitmap imagen_retorno = BitmapFactory.decodeFile(path, o2);
        return (imagen_retorno);
    }

    public static Bitmap decodeAsset(Context mcontext, String path, int size) throws FileNotFoundException {
        Bitmap imagen_retorno = null;
        try {
            AssetManager assetManager = mcontext.getAssets();
    //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // The asset is opened a second time below because this stream is consumed by the
            // bounds pass. Any exception makes the method return null.
            InputStream in_s = assetManager.open(path);
            BitmapFactory.decodeStream(in_s, null, o);
            in_s.close();

            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;
            int scale = 1;

            while(true){
                if(width_tmp/2 < size || height_tmp/2 < size)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
    //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in_s = assetManager.open(path);
            imagen_retorno = BitmapFactory.decodeStream(in_s, null, o2);
            in_s.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return (imagen_retorno);
    }

    /**
     * Decodifica una imagen escalándola a una dimensión máxima válida pasada
     * Sigue un algoritmo diferente del decodeFileSD. Coge todo y compara, mientras que decodeFileSD va cogiendo la mitad de pixeles hasta que es inferior al tamaño, y luego lo compara);
     * @param mcontext - Contexto
     * @param imagen - Uri de lo que hemos elegido
     * @param size - Tamaño máximo
     * @param path - Dirección calculada desde nuestro origen
     */
    public static Bitmap decodeUri(Context mcontext, Uri imagen, int size, String path) throws FileNotFoundException {
        //Decode image size
        Bitmap imagen_tmp;
        Bitmap imagen_retorno;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The Uri is opened twice for the same reason: the bounds pass consumes the first stream.
        InputStream in_s = mcontext.getContentResolver().openInputStream(imagen);
        BitmapFactory.decodeStream(in_s, null, o);
        try { in_s.close(); } catch (IOException e) { e.printStackTrace(); }

        int width_tmp = o.outWidth;
        int height_tmp = o.outHeight;
        int scale = 1;

        while(true){
            if(width_tmp/2 < size || height_tmp/2 < size)
                break;
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        in_s = mcontext.getContentResolver().openInputStream(imagen);
        imagen_tmp = BitmapFactory.decodeStream(in_s, null, o2);
        try { in_s.close(); } catch (IOException e) { e.printStackTrace(); }
        // The MediaStore orientation is tried first. The EXIF tag in path is read only when that
        // gives no positive angle and a path was passed.
        int rotacion = getOrientation(mcontext, imagen);
        if(rotacion <=0 && path != null) {
            rotacion = getCameraPhotoOrientation(mcontext, imagen, path);
        }
        // An image that could not be decoded stays null rather than being rotated.
        if(rotacion >0 && imagen_tmp != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotacion);
            imagen_retorno = Bitmap.createBitmap(
                    imagen_tmp,
                    0,
                    0,
                    imagen_tmp.getWidth(),
                    imagen_tmp.getHeight(),
                    matrix,
                    true
            );
        }else{
            // With no rotation, the decoded bitmap is returned as it is, without a copy.
            imagen_retorno = imagen_tmp;
        }
        return (imagen_retorno);
    }

    /**
     * Descarga una pagina(html) y la devuelve en forma de string
     * @param mcontext - Contexto
     * @param url - Url de donde descargar la página
     */
    public static String downloadHtml(Context mcontext, String url)
            throws ClientProtocolException, IOException {
        HttpClient httpClient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        HttpGet httpGet = new HttpGet(url);
        HttpResponse response = httpClient.execute(httpGet, localContext);
        String result = "";

        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

        String line = null;
        // Every line gets "\n" appended, so CRLF bodies come back with LF only and a non-empty
        // result always ends in a newline. An empty body gives "".
        // The reader and the client are closed whether the read finishes or fails.
        try {
            while ((line = reader.readLine()) != null){
                result += line + "\n";
            }
        } finally {
            reader.close();
            httpClient.getConnectionManager().shutdown();
        }

        return result;
    }

    /**
     * Lanza un thread que mira si se debe de sacar publicidad
     * Saca publicidad si hay una versión superior a la grabada en preferencias
     * @param mcontext - Contexto
     * @param programa - Nombre del programa
     */
    public static void ForzarSacarPublicidad(final Context mcontext, String programa){
        final String php = "http://www.ads-server.example/android/forzamos_banner_"+programa+".php";
        // Network calls run on a separate thread because Android does not allow them on the main
        // thread. All failures are silently dropped and the caller gets no result.
        Thread hilo = new Thread() {
            @Override
            public void run() {
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(php);
                    // Get the response
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();

                    // Read the first line of the response
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String result = reader.readLine();
                    is.close();
                    // A missing or non-numeric first line leaves 0, which never exceeds a stored
                    // value of 0 or more, so nothing is written.
                    int int_result=0;
                    try {
                        int_result = Integer.parseInt(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
                    int ultima_publicidad = app_preferences.getInt(PREFERENCIAS_ULTIMA_PUBLICIDAD, 0);
                    // Only a server number strictly greater than the last one stored sets the
                    // flag, so the same number is acted on once.
                    if(int_result>ultima_publicidad){
                        SharedPreferences.Editor editor = app_preferences.edit();
                        // The flag key carries the app's versionName, so each new version starts
                        // with the flag unset until the server number rises again.
                        editor.putBoolean(PREFERENCIAS_SACAR_PUBLICIDAD+VersionAplicacion(mcontext), true);
                        editor.putInt(PREFERENCIAS_ULTIMA_PUBLICIDAD, int_result);
                        editor.commit();

                    }
                } catch (Exception e) {
                }
                super.run();
            }
        };
        hilo.start();
    }

    public static void ForzarTipoPublicidad(final Context mcontext, String programa){
        final String php = "http://www.ads-server.example/android/forzamos_publicidad_"+programa+".php";
        Thread hilo = new Thread() {
            @Override
            public void run() {
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(php);
                    // Get the response
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();

                    // Read the first line of the response
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String result = reader.readLine();
                    is.close();
                    // A first line that is missing or not a number stores PUBLICIDAD_ADMOB. Only
                    // an explicit 0 leaves the stored type unchanged.
                    int int_result=PUBLICIDAD_ADMOB;
                    try {
                        int_result = Integer.parseInt(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(int_result!=0){
                        SharedPreferences preferencias = mcontext.getSharedPreferences("", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferencias.edit();
                        editor.putInt(PREFERENCIAS_TIPO_PUBLICIDAD, int_result);
                        editor.commit();
                    }
                } catch (Exception e) {
                }
                super.run();
            }
        };
        hilo.start();
    }

    public static int DpToPx(int dp){
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // System-wide metrics are used, not those of a specific context. The result is truncated:
        // 3 dp at density 1.5 gives 4.5, returned as 4.
        int px = (int) (dp * displayMetrics.density);
        return (px);
    }

    public static int PxToDp(int px){
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Also truncated: 5 px at density 1.5 gives 3.33, returned as 3.
        int dp = (int) (px / displayMetrics.density);
        return (dp);
    }

    public static int IncrementaNumeroInterstitials(Context mcontext){
        int nveces;
        SharedPreferences preferencias = mcontext.getSharedPreferences("", Context.MODE_PRIVATE);
        // Read-then-write is not atomic, so concurrent callers can lose a count. commit writes
        // synchronously before returning.
        nveces = preferencias.getInt(PREFERENCIAS_NUMERO_INTERSTITIAL, 0);
        nveces++;
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putInt(PREFERENCIAS_NUMERO_INTERSTITIAL, nveces);
        editor.commit();
        return(nveces);
    }

    public static int DecrementaNumeroInterstitials(Context mcontext){
        int nveces;
        SharedPreferences preferencias = mcontext.getSharedPreferences("", Context.MODE_PRIVATE);
        nveces = preferencias.getInt(PREFERENCIAS_NUMERO_INTERSTITIAL, 0);
        nveces--;
        // The count never goes below 0.
        if(nveces<0) nveces=0;
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putInt(PREFERENCIAS_NUMERO_INTERSTITIAL, nveces);
        editor.commit();
        return(nveces);
    }

    public static int GetNumeroInterstitials(Context mcontext){
        int nveces;
        SharedPreferences preferencias = mcontext.getSharedPreferences("", Context.MODE_PRIVATE);
        nveces = preferencias.getInt(PREFERENCIAS_NUMERO_INTERSTITIAL, 0);
        return(nveces);
    }

    // Constants for Interstitial Sizes
    private static final int IAB_LEADERBOARD_WIDTH = 728;
    private static final int IAB_LEADERBOARD_HEIGHT = 90;
    private static final int MED_BANNER_WIDTH = 480;
    private static final int MED_BANNER_HEIGHT = 60;
    private static final int BANNER_AD_WIDTH = 320;
    private static final int BANNER_AD_HEIGHT = 50;

    /**
     * Determines if a given ad size will fit inside the devices available display size.
     * @param width Width of the ad you are trying to measure.
     * @return If it fits in the current display size, return True, else return False.
     */
    protected static boolean canFit(Context mcontext ,final int width) {
        // Both sides are compared in pixels. A 320 dp ad at density 2 needs a display at least 640
        // px wide.
        int adWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, mcontext.getResources().getDisplayMetrics()));
        DisplayMetrics metrics = mcontext.getResources().getDisplayMetrics();
        return metrics.widthPixels >= ((float)adWidth);
    }

    public static MMAdView CreaPublicidadMMedia(Context mcontext, String apid){
        MMSDK.initialize(mcontext);
        MMAdView adview = new MMAdView(mcontext);
        adview.setApid(apid);

        MMRequest request = new MMRequest();
        adview.setMMRequest(request);
        adview.setId(MMSDK.getDefaultAdId());

        // Always use the standard banner size
        int placementHeight = BANNER_AD_HEIGHT;
        int placementWidth = BANNER_AD_WIDTH;
        // Set the ad height and width.
        adview.setWidth(placementWidth);
        adview.setHeight(placementHeight);

        // Layout params are in pixels: 320x50 dp at density 2 gives 640x100 px. The rules only
        // take effect when the view is added to a RelativeLayout.
        int pixels = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementWidth, mcontext.getResources().getDisplayMetrics()));
        int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementHeight, mcontext.getResources().getDisplayMetrics()));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pixels, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adview.getAd();
        adview.setLayoutParams(layoutParams);
        return(adview);
    }

    public static MMInterstitial CreaPublicidadMmediaInterstitial(Activity mcontext, String apid){

        MMInterstitial adview = new MMInterstitial(mcontext);
        MMRequest request = new MMRequest();
        adview.setMMRequest(request);
        adview.setApid(apid);
        adview.fetch();
        return(adview);
    }

    public static AdView CreaPublicidadAdmob(Activity mcontext, String apid){
        AdView adview = new AdView(mcontext);
        adview.setAdUnitId(apid);
        adview.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        // loadAd starts loading in the background. The caller still has to add the returned view
        // to a layout.
        adview.loadAd(adRequest);
        return(adview);
    }

    public static InterstitialAd CreaPublicidadAdmobInterstitial(Activity mcontext, String apid){
        InterstitialAd adview = new InterstitialAd(mcontext);
        adview.setAdUnitId(apid);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad can't be shown until isLoaded() is true. SacaInterstitialSiToca checks this.
        adview.loadAd(adRequest);
        return(adview);
    }
    /*
        Intenta sacar el interstitial sea del tipo que sea
     */
    public static int SacaInterstitial(Context mcontext, Publicidad publicidad) {
        // Returns -1 when no interstitial of the current type exists, otherwise the count after
        // incrementing. Any tipo_publicidad other than PUBLICIDAD_MMEDIA is treated as AdMob.
        int numero_interstitials = -1;
        switch (Publicidad.tipo_publicidad) {
            case PUBLICIDAD_MMEDIA:
                if (Publicidad.adview_mmedia_interstitial != null){
                    Publicidad.adview_mmedia_interstitial.display();
                    numero_interstitials = IncrementaNumeroInterstitials(mcontext);
                }
                break;
            case PUBLICIDAD_ADMOB:
            default:
                if(Publicidad.adview_admob_interstitial!=null) {
                    Publicidad.adview_admob_interstitial.show();
                    numero_interstitials = IncrementaNumeroInterstitials(mcontext);
                }
                break;
        }
        return(numero_interstitials);
    }

    /*
        Intenta sacar el interstitial si toca, sea del tipo que sea
     */
    public static int SacaInterstitialSiToca(Context mcontext, Publicidad publicidad) {
        // Returns the stored count after any change. The publicidad argument is not read; the ads
        // come from static fields of Publicidad.
        int numero_interstitials = GetNumeroInterstitials(mcontext);
        // Si toca, intento sacar el interstitial
        if(numero_interstitials%Publicidad.periodo_interstitials==0) {
            switch (Publicidad.tipo_publicidad)
            {
                case PUBLICIDAD_MMEDIA:
                    if (Publicidad.adview_mmedia_interstitial != null) {
                        Publicidad.adview_mmedia_interstitial.display();
                        numero_interstitials = IncrementaNumeroInterstitials(mcontext);
                    }
                    break;
                case PUBLICIDAD_ADMOB:
                default:
                    if(Publicidad.adview_admob_interstitial!=null){
                        if (Publicidad.adview_admob_interstitial.isLoaded()) {
                            Publicidad.adview_admob_interstitial.show();
                            numero_interstitials = IncrementaNumeroInterstitials(mcontext);
                        } else {
                            // When the ad is not loaded yet, the count steps back by two (floored
                            // at 0), so later calls increment it back up through the preload
                            // branch before it reaches the multiple again. With period 5 and count
                            // 5: 5 becomes 3, the next call gives 4, the one after gives 5 and
                            // recreates the ad, and the following call tries to show it. At count
                            // 0 the floor keeps it at 0, so every call retries.
                            DecrementaNumeroInterstitials(mcontext);
                            numero_interstitials = DecrementaNumeroInterstitials(mcontext);
                        }
                    }else{
                        // El interstitial no está inicializado, lo vuelvo a inicializar
                        DecrementaNumeroInterstitials(mcontext);
                        numero_interstitials = DecrementaNumeroInterstitials(mcontext);
                        // mcontext must be an Activity here and in the preload branch below, or
                        // the cast throws ClassCastException.
                        Publicidad.adview_admob_interstitial = CreaPublicidadAdmobInterstitial((Activity) mcontext, Publicidad.publicidad_admob_id_interstitial);
                    }
                break;
            }
        } else{
            numero_interstitials = IncrementaNumeroInterstitials(mcontext);
            if(numero_interstitials%Publicidad.periodo_interstitials==0){
                // Toca preparar el siguiente interstitial
                switch (Publicidad.tipo_publicidad)
                {
                    case PUBLICIDAD_MMEDIA:
                        Publicidad.adview_mmedia_interstitial = CreaPublicidadMmediaInterstitial((Activity) mcontext, Publicidad.publicidad_mmedia_apid_interstitial);
                        break;
                    case PUBLICIDAD_ADMOB:
                    default:
                        Publicidad.adview_admob_interstitial = CreaPublicidadAdmobInterstitial((Activity) mcontext, Publicidad.publicidad_admob_id_interstitial);
                        break;
                }
            }
        }
        return(numero_interstitials);
    }

    /**
     * Imprime un número en float a 2 decimales
     * @param numero - Número que se imprimirá
     */
    public static String ImprimeDosDecimales(float numero){
        java.util.Formatter formatter = new java.util.Formatter();
        // Uses the default locale, so 3.14159 can print as "3.14" or "3,14".
        String retorno = ""+ formatter.format("%.2f", numero );
        return(retorno);
    }

    /**
     * Conversor para URI
     * @param prefix - Código de prefijo de URI de un registro NFC (NDEF)
     */
    public static String convertUriPrefix(byte prefix) {
        // Codes outside the listed range return null rather than an empty prefix.
        return prefix == (byte) 0x00 ? ""
                : prefix == (byte) 0x01 ? "http://www."
                : prefix == (byte) 0x02 ? "https://www."
                : prefix == (byte) 0x03 ? "http://"
                : prefix == (byte) 0x04 ? "https://"
                : prefix == (byte) 0x05 ? "tel:"
                : prefix == (byte) 0x06 ? "mailto:"
                : prefix == (byte) 0x07 ? "ftp://anonymous:anonymous@"
                : prefix == (byte) 0x08 ? "ftp://ftp."
                : prefix == (byte) 0x09 ? "ftps://"
                : prefix == (byte) 0x0A ? "sftp://"
                : prefix == (byte) 0x0B ? "smb://"
                : prefix == (byte) 0x0C ? "nfs://"
                : prefix == (byte) 0x0D ? "ftp://"
                : prefix == (byte) 0x0E ? "dav://"
                : prefix == (byte) 0x0F ? "news:"
                : prefix == (byte) 0x10 ? "telnet://"
                : prefix == (byte) 0x11 ? "imap:"
                : prefix == (byte) 0x12 ? "rtsp://"
                : prefix == (byte) 0x13 ? "urn:"
                : prefix == (byte) 0x14 ? "pop:"
                : prefix == (byte) 0x15 ? "sip:"
                : prefix == (byte) 0x16 ? "sips:"
                : prefix == (byte) 0x17 ? "tftp:"
                : prefix == (byte) 0x18 ? "btspp://"
                : prefix == (byte) 0x19 ? "btl2cap://"
                : prefix == (byte) 0x1A ? "btgoep://"
                : prefix == (byte) 0x1B ? "tcpobex://"
                : prefix == (byte) 0x1C ? "irdaobex://"
                : prefix == (byte) 0x1D ? "file://"
                : prefix == (byte) 0x1E ? "urn:epc:id:"
                : prefix == (byte) 0x1F ? "urn:epc:tag:"
                : prefix == (byte) 0x20 ? "urn:epc:pat:"
                : prefix == (byte) 0x21 ? "urn:epc:raw:"
                : prefix == (byte) 0x22 ? "urn:epc:"
                : prefix == (byte) 0x23 ? "urn:nfc:"
                : null;
        }

    /**
     * utility method to convert a byte array to a hexadecimal string.
     * Pasa un byte [] a Hex
     */
    public static String ByteArrayToHex(byte[] raw) {
        if (raw == null) {
            return null;
        }
        final StringBuilder hex = new StringBuilder(2 * raw.length);
        for (final byte b : raw) {
            // Masking with 0xF0/0x0F keeps negative bytes from sign-extending: {0x0A, (byte)0xFF}
            // gives "0AFF". An empty array gives "", and null gives null.
            hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
        }
        return hex.toString();
    }

    // Borra un directorio y todos sus archivos y subdirectorios (con el quiero decir que lo vacío por completo)
    public static void DeleteRecursive(File dir) {
        // An argument that isn't a directory is left untouched. The results of delete() are
        // ignored.
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            // list() gives null when the folder can't be read; then only the delete below is tried.
            for (int i = 0; children != null && i < children.length; i++)
            {
                File temp = new File(dir, children[i]);
                if(temp.isDirectory())
                {
                    DeleteRecursive(temp);
                }
                else
                {
                    temp.delete();
                }
            }

            // The directory itself is removed last, because File.delete fails on a directory that
            // still has contents.
            dir.delete();
        }
    }


}
