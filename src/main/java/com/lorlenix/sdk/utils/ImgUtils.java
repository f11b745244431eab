/*
 * Fetches images over HTTP or HTTPS, decodes them, keeps them in static per-URL caches, shows them
 * in ImageViews, and saves bitmaps to the app cache or the public gallery. Downloaded bytes are
 * checked for a GIF header: GIFs are decoded as a Movie and drawn by a looping Drawable, and other
 * formats are decoded as a Bitmap. The glideLoad methods check the caches on the calling thread,
 * download and decode on a three-thread pool, and post view updates to the main looper. The save
 * methods choose direct file writes or MediaStore by API level and fall back to the app cache
 * directory. Cache entries stay until removed or cleared, apart from bitmap-cache eviction.
 */
package com.lorlenix.sdk.utils;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every member is static, so the two caches, the pool and the handler are shared by all callers in
 * the process.
 */
public class ImgUtils {

    /**
     * Keyed by image URL. Holds decoded still images, including the first frame of GIFs fetched
     * through getImgUrlBitmap; entries are recycled when removed or cleared, not when evicted.
     */
    private static final ConcurrentHashMap<String, Bitmap> imageCache = new ConcurrentHashMap<>();
    /**
     * Keyed by image URL. Holds Movies decoded by the glideLoad methods; no size limit is applied,
     * and entries are dropped only by clearGifCache, clearImageCache or removeGifFromCache.
     */
    private static final ConcurrentHashMap<String, Movie> gifCache = new ConcurrentHashMap<>();
    /**
     * Three worker threads, so at most three downloads run at once and later submissions wait in
     * the pool's queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper when the class is initialised; worker threads use it to post view
     * changes, because views may only be touched on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Limits imageCache only; gifCache has no limit.
     */
    private static final int MAX_CACHE_SIZE = 50;


    /**
     * Eviction happens only when the map already holds 50 or more entries: 50 / 4 is 12 in integer
     * division, so 12 keys are removed before the put, leaving 38 + 1 = 39. ConcurrentHashMap
     * iterates in hash order, so the removed keys are not the oldest or least used.
     */
    private static void addToCache(String imgUrl, Bitmap bitmap) {
        if (imageCache.size() >= MAX_CACHE_SIZE) {
            // Evict roughly a quarter of the entries once the cache is full
            int removeCount = 0;
            for (String key : imageCache.keySet()) {
                if (removeCount >= MAX_CACHE_SIZE / 4) {
                    break;
                }
                // Evicted bitmaps are not recycled, because views or callers may still be using
                // them; they are freed once nothing references them.
                imageCache.remove(key);
                removeCount++;
            }
        }
        // put replaces any bitmap already stored for the same URL without recycling the old one.
        imageCache.put(imgUrl, bitmap);
    }

    // Checks for the "GIF87a" / "GIF89a" header
    private static boolean isGifImage(byte[] imageData) {
        // Fewer than six bytes cannot hold the six-byte signature, so such data is treated as a
        // non-GIF and handed to BitmapFactory.
        if (imageData == null || imageData.length < 6) {
            return false;
        }
        return imageData[0] == 'G' && imageData[1] == 'I' && imageData[2] == 'F' && imageData[3] == '8'
                && (imageData[4] == '7' || imageData[4] == '9') && imageData[5] == 'a';
    }

    /**
     * Only drops the Movie references; imageCache is left as it is.
     */
    public static void clearGifCache() {
        gifCache.clear();
    }

    /**
     * Every cached bitmap is recycled before the map is emptied, so an ImageView still displaying
     * one would then hold a recycled bitmap; call this only when no view draws cached images.
     */
    public static void clearImageCache() {
        for (Bitmap bitmap : imageCache.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        imageCache.clear();
        gifCache.clear();
    }

    /**
     * Copies an asset to the fixed name share_1.png in the external cache directory, or in the
     * internal cache directory when external storage is unavailable (null). Because the name is
     * fixed, each call overwrites the previous copy. Returns the absolute path, or null on
     * IOException, for example when the asset does not exist.
     */
    public static String copyAssetsImageToLocal(String assetFileName) {
        AssetManager assetManager = Utils.getContext().getAssets();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = assetManager.open(assetFileName);
            File outFile = null;

            File externalCacheDir = Utils.getContext().getExternalCacheDir();
            if (externalCacheDir != null) {
                String fileName = "share_1.png";
                outFile = new File(externalCacheDir, fileName);
            } else {
                outFile = new File(Utils.getContext().getCacheDir(), "share_1.png");
            }

            outputStream = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream; the loop ends on any value that is not positive.
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }

            // The finally block runs after this return value is computed, so both streams are
            // closed before the caller receives the path.
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Delegates certificate checks to the platform's default trust manager
    static final X509TrustManager trustAllCert = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return systemTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // When no platform trust manager can be obtained, the method reports no accepted
                // issuers instead of throwing.
                return new X509Certificate[0];
            }
        }
    };

    /**
     * Initialising the factory with a null KeyStore loads the platform's default trust store.
     * Returns the first X509TrustManager found and wraps any GeneralSecurityException, so callers
     * only ever see CertificateException.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    /**
     * Runs on a new raw thread, not on the shared pool: downloads the image at full size, saves it
     * through saveImageToPublicGallery and only logs the outcome. Nothing is returned or called
     * back, so callers cannot observe success or failure.
     */
    public static void downloadImageAndSave(final String imageUrl) {
        L.de("正在下载图片...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap qrCodeBitmap = getHttpBitmapNoChangeSize(imageUrl);
                    if (qrCodeBitmap != null) {

                        final String localImagePath = saveImageToPublicGallery(qrCodeBitmap);
                        L.de("保存图片返回路径: " + localImagePath);

                        if (localImagePath != null && !localImagePath.isEmpty()) {
                            File imgFile = new File(localImagePath);
                            if (imgFile.exists()) {
                                L.de("图片文件存在，大小: " + imgFile.length() + " bytes, 可读: " + imgFile.canRead());
                                // Posts the log call to the main looper; this branch does nothing
                                // else.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        L.de("图片路径: " + localImagePath);
                                    }
                                });
                            } else {
                                L.de("图片文件不存在: " + localImagePath);

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        L.de("图片文件不存在，无法分享");
                                    }
                                });
                            }
                        } else {

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    L.de("图片保存失败，无法分享");
                                }
                            });
                        }


                        // This bitmap came from getHttpBitmapNoChangeSize, which never puts
                        // anything into imageCache, so recycling it does not affect any cached
                        // entry.
                        if (!qrCodeBitmap.isRecycled()) {
                            qrCodeBitmap.recycle();
                        }
                    } else {

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                L.de("图片下载失败，无法分享");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    final Exception finalE = e;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            L.de("图片处理失败：" + finalE.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    public static int getCacheSize() {
        return imageCache.size();
    }

    public static int getGifCacheSize() {
        return gifCache.size();
    }

    /**
     * Same download as getHttpBitmapNoChangeSize, followed by zoomImg, which scales to 198 x 198.
     * A failed download or decode yields null, and zoomImg passes null through. Only a connect
     * timeout is set, so a stalled read blocks the calling thread.
     */
    public static Bitmap getHttpBitmap(String path) {
        URL url;
        Bitmap bitmap = null;
        try {
            url = new URL(path);
            if (path.contains("https://")) {

                HttpsURLConnection urlCon = (HttpsURLConnection) url.openConnection();
                urlCon.setConnectTimeout(6000);
                urlCon.setDoInput(true);
                urlCon.setUseCaches(false);

                InputStream inputStream = urlCon.getInputStream();
                // decodeStream returns null for data it cannot decode; exceptions are caught below
                // and also leave bitmap null.
                bitmap = BitmapFactory.decodeStream(inputStream);

                inputStream.close();
            } else {
                HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
                urlCon.setConnectTimeout(6000);
                urlCon.setDoInput(true);
                urlCon.setUseCaches(false);

                InputStream inputStream = urlCon.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);

                inputStream.close();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return zoomImg(bitmap);
    }

    /**
     * Downloads and decodes the image at its original size on the calling thread. Returns null on
     * any exception or undecodable data.
     */
    public static Bitmap getHttpBitmapNoChangeSize(String path) {
        URL url;
        Bitmap bitmap = null;
        try {
            url = new URL(path);
            if (path.contains("https://")) {

                HttpsURLConnection urlCon = (HttpsURLConnection) url.openConnection();
                urlCon.setConnectTimeout(6000);
                urlCon.setDoInput(true);
                urlCon.setUseCaches(false);

                InputStream inputStream = urlCon.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);

                inputStream.close();
            } else {
                HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
                urlCon.setConnectTimeout(6000);
                urlCon.setDoInput(true);
                urlCon.setUseCaches(false);

                InputStream inputStream = urlCon.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);

                inputStream.close();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads the whole response body into memory, with 6-second connect and read timeouts.
     * HttpURLConnection.getInputStream throws for 4xx and 5xx responses, so error statuses,
     * timeouts and malformed URLs all end in the catch and return null.
     */
    public static byte[] getHttpImageData(String path) {
        URL url;
        byte[] data = null;
        try {
            url = new URL(path);
            if (path.contains("https://")) {

                HttpsURLConnection urlCon = (HttpsURLConnection) url.openConnection();
                urlCon.setConnectTimeout(6000);
                urlCon.setReadTimeout(6000);
                urlCon.setDoInput(true);
                urlCon.setUseCaches(false);

                InputStream inputStream = urlCon.getInputStream();
                data = readInputStream(inputStream);

                inputStream.close();
            } else {

                HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
                urlCon.setConnectTimeout(6000);
                urlCon.setReadTimeout(6000);
                urlCon.setDoInput(true);
                urlCon.setUseCaches(false);

                InputStream inputStream = urlCon.getInputStream();
                data = readInputStream(inputStream);

                inputStream.close();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return data;
    }

    /**
     * Synchronous: on a cache miss it downloads on the calling thread, so Android rejects a call
     * from the main thread. For a GIF only the first frame is stored, in imageCache and not in
     * gifCache. Because the glideLoad methods check imageCache first, they will later show that
     * static frame for the same URL.
     */
    public static Bitmap getImgUrlBitmap(String imgUrl) {

        if (imgUrl == null || imgUrl.isEmpty()) {
            return null;
        }


        Bitmap cachedBitmap = imageCache.get(imgUrl);
        // A recycled entry counts as a miss; the image is downloaded again and addToCache
        // overwrites the stale entry.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            return cachedBitmap;
        }

        byte[] imageData = getHttpImageData(imgUrl);
        if (imageData != null) {

            if (isGifImage(imageData)) {

                Movie movie = Movie.decodeByteArray(imageData, 0, imageData.length);
                if (movie != null) {

                    // The bitmap matches the movie's pixel size; setTime(0) selects the frame at
                    // time zero, which is then drawn at the origin.
                    Bitmap firstFrame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(firstFrame);
                    movie.setTime(0);
                    movie.draw(canvas, 0, 0);

                    addToCache(imgUrl, firstFrame);
                    return firstFrame;
                }
            } else {

                Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                if (bitmap != null) {
                    addToCache(imgUrl, bitmap);
                    return bitmap;
                }
            }
        }
        return null;
    }

    /**
     * First asks the content resolver for the DATA column. For media-store image URIs without a
     * usable value it falls back to the app's Pictures/<package name> folder. Returns null when
     * neither yields a path; exceptions are logged and also give null.
     */
    public static String getRealPathFromUri(Uri uri) {
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            android.database.Cursor cursor = Utils.getContext().getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    // getColumnIndexOrThrow throws when the column is absent; the finally closes
                    // the cursor and the outer catch returns null without trying the directory
                    // fallback.
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        String path = cursor.getString(columnIndex);
                        if (path != null && !path.isEmpty()) {
                            return path;
                        }
                    }
                } finally {
                    cursor.close();
                }
            }

            // Plain substring test on the URI string; other URI shapes skip the fallback.
            if (uri.toString().contains("content://media/external/images/media/")) {

                String packageName = Utils.getContext().getPackageName();
                String expectedPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/" + Environment.DIRECTORY_PICTURES + "/" + packageName;


                File dir = new File(expectedPath);
                if (dir.exists()) {
                    File[] files = dir.listFiles();
                    if (files != null && files.length > 0) {

                        // File.listFiles gives no guaranteed order, so this is the last entry
                        // listed, not necessarily the most recently saved file.
                        return files[files.length - 1].getAbsolutePath();
                    }
                }
            }
        } catch (Exception e) {
            L.de("从URI获取路径失败: " + e.getMessage());
        }
        return null;
    }

    /**
     * Loads like glideLoadImgUrl and also sets the view's layout width and height to the image's
     * pixel size. If the view has no layout params, the image is shown without resizing. A cached
     * bitmap is preferred over a cached Movie for the same URL.
     */
    public static void glideGetSizeLoadRedDotImgUrl(final String imgUrl, final ImageView imageView) {

        if (imageView == null || imgUrl == null || imgUrl.isEmpty()) {
            return;
        }


        Bitmap cachedBitmap = imageCache.get(imgUrl);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {

            int imageWidth = cachedBitmap.getWidth();
            int imageHeight = cachedBitmap.getHeight();

            android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                params.width = imageWidth;
                params.height = imageHeight;
                imageView.setLayoutParams(params);
            }

            imageView.setImageBitmap(cachedBitmap);
            return;
        }


        Movie cachedMovie = gifCache.get(imgUrl);
        if (cachedMovie != null) {

            int imageWidth = cachedMovie.width();
            int imageHeight = cachedMovie.height();

            android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                params.width = imageWidth;
                params.height = imageHeight;
                imageView.setLayoutParams(params);
            }

            setGifToImageView(imageView, cachedMovie);
            return;
        }


        // On a cache miss the work moves to the pool. Failures are only printed, and the view is
        // left unchanged because no placeholder is set.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] imageData = getHttpImageData(imgUrl);
                    if (imageData != null) {

                        if (isGifImage(imageData)) {

                            final Movie movie = Movie.decodeByteArray(imageData, 0, imageData.length);
                            if (movie != null) {

                                // Cached before the UI post, so later calls hit the cache even if
                                // this view has gone.
                                gifCache.put(imgUrl, movie);

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        int imageWidth = movie.width();
                                        int imageHeight = movie.height();

                                        android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                        if (params != null) {
                                            params.width = imageWidth;
                                            params.height = imageHeight;
                                            imageView.setLayoutParams(params);

                                        }
                                        setGifToImageView(imageView, movie);
                                    }
                                });
                            }
                        } else {
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            if (bitmap != null) {

                                addToCache(imgUrl, bitmap);

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        int imageWidth = bitmap.getWidth();
                                        int imageHeight = bitmap.getHeight();

                                        android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                        if (params != null) {
                                            params.width = imageWidth;
                                            params.height = imageHeight;
                                            imageView.setLayoutParams(params);

                                        }

                                        imageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void glideLoadImgUrl(String imgUrl, final ImageView imageView) {
        glideLoadImgUrl(imgUrl, imageView, false);
    }

    /**
     * The placeholder is set synchronously before anything else, so the view shows it while
     * downloading and keeps it on an empty URL, a download failure or a decode failure.
     */
    public static void glideLoadImgUrlWithPlaceHolder(String imgUrl, final ImageView imageView) {
        if (imageView == null) {
            return;
        }

        // The drawable is looked up by resource name through Utils.getIdentifier.
        imageView.setImageResource(Utils.getIdentifier("wy_iv_user_center", "drawable"));

        if (imgUrl == null || imgUrl.isEmpty()) {
            return;
        }

        Bitmap cachedBitmap = imageCache.get(imgUrl);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            imageView.setImageBitmap(cachedBitmap);
            return;
        }

        Movie cachedMovie = gifCache.get(imgUrl);
        if (cachedMovie != null) {
            setGifToImageView(imageView, cachedMovie);
            return;
        }

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] imageData = getHttpImageData(imgUrl);
                    if (imageData != null) {
                        if (isGifImage(imageData)) {
                            final Movie movie = Movie.decodeByteArray(imageData, 0, imageData.length);
                            if (movie != null) {
                                gifCache.put(imgUrl, movie);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setGifToImageView(imageView, movie);
                                    }
                                });
                            } else {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageResource(Utils.getIdentifier("wy_iv_user_center", "drawable"));
                                    }
                                });
                            }
                        } else {
                            // The null check, caching and display happen together inside the
                            // main-thread post, so a failed decode can restore the placeholder in
                            // the same step.
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null) {
                                        addToCache(imgUrl, bitmap);
                                        imageView.setImageBitmap(bitmap);
                                    } else {
                                        imageView.setImageResource(Utils.getIdentifier("wy_iv_user_center", "drawable"));
                                    }
                                }
                            });
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageResource(Utils.getIdentifier("wy_iv_user_center", "drawable"));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageResource(Utils.getIdentifier("wy_iv_user_center", "drawable"));
                        }
                    });
                }
            }
        });
    }

    /**
     * Delegates without clipToCircle; in the code shown it behaves exactly like glideLoadImgUrl.
     */
    public static void glideLoadRedDotImgUrl(String imgUrl, ImageView imageView) {
        glideLoadImgUrl(imgUrl, imageView);
    }

    /**
     * Reads in 1024-byte chunks until read returns -1; the whole stream is buffered, so memory use
     * grows with the response size.
     */
    private static byte[] readInputStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        return outStream.toByteArray();
    }

    /**
     * The removed bitmap is recycled, so a view still showing it would draw a recycled bitmap.
     */
    public static void removeFromCache(String imgUrl) {
        Bitmap bitmap = imageCache.remove(imgUrl);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Only drops the reference; the Movie is not released in any other way.
     */
    public static void removeGifFromCache(String imgUrl) {
        gifCache.remove(imgUrl);
    }

    /**
     * Inserts a timestamped PNG under Pictures/xxgame through MediaStore. RELATIVE_PATH exists
     * only from API 29, and the method does not check the API level. Returns false when the insert
     * gives no URI, no stream opens or an IOException occurs; once a stream opens it returns true
     * without checking compress's result.
     */
    public static boolean saveImageToGallery(Bitmap bitmap) {
        String filename = "screenshot_" + System.currentTimeMillis() + ".png";
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/xxgame");
        Uri uri = Utils.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri == null) {
            return false;
        }
        // try-with-resources closes the MediaStore stream on every path out of the block, which
        // commits the written data.
        try (OutputStream os = Utils.getContext().getContentResolver().openOutputStream(uri)) {
            if (os != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Writes to a folder at the external storage root whose name comes from a string resource,
     * under a fixed file name from another resource, so each call overwrites the previous
     * screenshot. mkdir creates only that single level. A media scan broadcast is sent, and the
     * result is the compress result; exceptions other than IOException propagate.
     */
    public static boolean saveImageToGalleryLow(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory() + File.separator + Utils.getString(Utils.getIdentifier("wy_file_name", "string")));
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = Utils.getString(Utils.getIdentifier("wy_user_info_screenshot_name", "string"));
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isCompress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            Utils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isCompress) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Downloads at full size on the calling thread and writes a quality-100 JPEG with a
     * timestamped name into the internal cache directory. These files are not deleted here.
     * Returns the path, or null on failure.
     */
    public static String saveImageToLocal(String imgUrl) {
        try {
            Bitmap bitmap = getHttpBitmapNoChangeSize(imgUrl);
            if (bitmap != null) {
                File file = new File(Utils.getContext().getCacheDir(), "temp_image_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();


                return file.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries up to three places in turn. Below API 29 it writes a file into Pictures/<package name>
     * and sends a media scan. From API 29 it inserts into MediaStore under the same relative path
     * and resolves a filesystem path. If that branch throws or does not return, it writes into the
     * external or internal cache directory. Returns the saved path, or null when every attempt
     * fails.
     */
    public static String saveImageToPublicGallery(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }


        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {

            try {
                File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!publicDir.exists()) {
                    publicDir.mkdirs();
                }


                File appDir = new File(publicDir, Utils.getContext().getPackageName());
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }

                // Names carry a millisecond timestamp, so two saves in the same millisecond would
                // target the same file.
                String fileName = "wanyu_" + System.currentTimeMillis() + ".jpg";
                File file = new File(appDir, fileName);

                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                // 通知媒体库更新
                try {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    Utils.getContext().sendBroadcast(intent);
                } catch (Exception e) {
                    L.de("通知媒体库更新失败: " + e.getMessage());
                }
                String filePath = file.getAbsolutePath();
                L.de("Android 9及以下 图片保存成功，路径: " + filePath);
                return filePath;
            } catch (Exception e) {
                L.de("Android 9及以下 保存图片到公共目录失败: " + e.getMessage());
                e.printStackTrace();
                // 继续尝试保存到cache目录
            }
        } else {
            // Android 10及以上使用MediaStore API
            try {
                // 创建文件名
                String fileName = "wanyu_" + System.currentTimeMillis() + ".jpg";

                // 使用MediaStore API保存图片
                android.content.ContentValues values = new android.content.ContentValues();
                values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + Utils.getContext().getPackageName());

                // A null URI skips the write and falls through to the cache-directory save below.
                Uri uri = Utils.getContext().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                if (uri != null) {
                    OutputStream os = Utils.getContext().getContentResolver().openOutputStream(uri);
                    if (os != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.close();

                        // 尝试从URI获取真实路径
                        String realPath = getRealPathFromUri(uri);
                        if (realPath != null && !realPath.isEmpty()) {
                            L.de("Android 10+ 图片保存成功，路径: " + realPath);
                            return realPath;
                        } else {
                            // 如果无法获取真实路径，构建可能的路径
                            String accessiblePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                    "/" + Environment.DIRECTORY_PICTURES + "/" + Utils.getContext().getPackageName() + "/" + fileName;

                            // 验证文件是否存在
                            File checkFile = new File(accessiblePath);
                            // If the constructed path does not exist either, the method falls
                            // through to the cache save, which writes a second copy even though
                            // the MediaStore entry was already written.
                            if (checkFile.exists()) {
                                L.de("Android 10+ 图片保存成功（构建路径），路径: " + accessiblePath);
                                return accessiblePath;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                L.de("Android 10+ 使用MediaStore API保存图片失败: " + e.getMessage());
                e.printStackTrace();
            }
        }


        // Reached when the API-specific branch threw or returned nothing; the external cache is
        // preferred and the internal cache is used when it is null.
        try {
            File cacheDir = Utils.getContext().getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = Utils.getContext().getCacheDir();
            }
            if (cacheDir != null) {
                String fileName = "wanyu_" + System.currentTimeMillis() + ".jpg";
                File file = new File(cacheDir, fileName);

                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                String filePath = file.getAbsolutePath();
                L.de("图片保存到cache目录成功，路径: " + filePath);
                return filePath;
            }
        } catch (Exception e2) {
            L.de("保存图片到cache目录也失败: " + e2.getMessage());
        }


        return null;
    }

    /**
     * Wraps the Movie in a Drawable that draws the frame for the current elapsed time and
     * invalidates the view on each draw, so the view keeps redrawing while this drawable is
     * attached. A Movie from gifCache may be shared by several views; each draw calls setTime just
     * before drawing.
     */
    private static void setGifToImageView(final ImageView imageView, final Movie movie) {
        if (imageView == null || movie == null) {
            return;
        }

        imageView.setImageDrawable(new Drawable() {
            private int currentFrame = 0;
            private long startTime = System.currentTimeMillis();
            private boolean isPlaying = true;

            @Override
            public void draw(Canvas canvas) {
                if (movie == null || !isPlaying) return;

                long currentTime = System.currentTimeMillis();
                int duration = movie.duration();
                // Movie.duration is 0 when the GIF reports no length, for example a single frame;
                // 1000 ms keeps the modulo below from dividing by zero.
                if (duration == 0) {
                    duration = 1000;
                }

                // Example: startTime 10000, now 12350, duration 1000 gives 2350 % 1000 = 350, so
                // the frame 350 ms into the loop is shown. The result is always below duration, so
                // the int cast cannot overflow.
                int cycleTime = (int) ((currentTime - startTime) % duration);
                movie.setTime(cycleTime);

                Rect bounds = getBounds();

                // The movie is drawn unscaled at the top-left of the bounds, or at the canvas
                // origin when no bounds are set.
                if (bounds.isEmpty()) {
                    movie.draw(canvas, 0, 0);
                } else {
                    movie.draw(canvas, bounds.left, bounds.top);
                }

                // Invalidating inside draw schedules the next draw, which drives the animation.
                imageView.invalidate();
            }

            @Override
            public int getIntrinsicHeight() {
                return movie != null ? movie.height() : -1;
            }

            @Override
            public int getIntrinsicWidth() {
                return movie != null ? movie.width() : -1;
            }

            @Override
            public int getOpacity() {
                // GIF frames can contain transparent pixels, so the drawable is reported as
                // translucent.
                return PixelFormat.TRANSLUCENT;
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            // Restarts playback from the first frame by resetting startTime.
            public void start() {
                isPlaying = true;
                startTime = System.currentTimeMillis();
                imageView.invalidate();
            }

            public void stop() {
                isPlaying = false;
            }
        });

        imageView.invalidate();
    }

    /**
     * Scales to exactly 198 x 198 with separate x and y factors, so the aspect ratio is not kept:
     * a 396 x 198 input gets factors 0.5 and 1.0. Filtering is on. The input is not recycled, and
     * null gives null.
     */
    public static Bitmap zoomImg(Bitmap bm) {
        Bitmap newBitmap = null;
        if (bm != null) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            int newWidth = 198;
            int newHeight = 198;
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            newBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        }
        return newBitmap;
    }

    /**
     * When clipToCircle is true, both cache lookups are skipped and the image is always
     * downloaded, but the result is still stored in the caches. The flag affects nothing else in
     * this method. On failure the error is only printed and the view stays unchanged.
     */
    public static void glideLoadImgUrl(final String imgUrl, final ImageView imageView, final boolean clipToCircle) {
        if (imageView == null || imgUrl == null || imgUrl.isEmpty()) {
            return;
        }

        if (!clipToCircle) {
            Bitmap cachedBitmap = imageCache.get(imgUrl);
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                imageView.setImageBitmap(cachedBitmap);
                return;
            }

            Movie cachedMovie = gifCache.get(imgUrl);
            if (cachedMovie != null) {
                setGifToImageView(imageView, cachedMovie);
                return;
            }
        }

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] imageData = getHttpImageData(imgUrl);
                    if (imageData != null) {
                        if (isGifImage(imageData)) {
                            final Movie movie = Movie.decodeByteArray(imageData, 0, imageData.length);
                            if (movie != null) {
                                gifCache.put(imgUrl, movie);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setGifToImageView(imageView, movie);
                                    }
                                });
                            }
                        } else {
                            // Decoded and cached on the worker thread; only setImageBitmap is
                            // posted to the main thread.
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            if (bitmap != null) {
                                addToCache(imgUrl, bitmap);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
