package com.g5e.pgpl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import com.g5e.KDNativeContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Вспомогательный класс для получения фото.
 */
public class PhotoHelper implements KDNativeContext.OnResultListener
{
	/**
	 * Константа для вызова камеры у телефона
	 */
	final static int REQUEST_IMAGE_CAPTURE = 200;
	/**
	 * Константа для открытия выбора файлов
	 */
	final static int REQUEST_IMAGE_PICK = 201;

	/**
	 * Ширина картинки для масштабирования
	 */
	private int mPictureWidth;

	/**
	 * Высота картинки для масштабирования
	 */
	private int mPictureHeight;

	/**
	 * Native контекст
	 */
	private KDNativeContext mNativeContext;

	/**
	 * Единственный экземпляр класса
	 */
	private static PhotoHelper mInstance;

	/// <summary>
	/// Конструктор
	/// </summary>
	public PhotoHelper(KDNativeContext context)
	{
		mNativeContext = context;
	}
	/**
	 * Получить экземпляр данному класса
	 */
	public static PhotoHelper GetInstance(KDNativeContext context)
	{
		// The first context passed is kept for the life of the process. Later calls return the
		// same instance and ignore their argument.
		if (mInstance == null)
			mInstance = new PhotoHelper(context);

		return mInstance;
	}

	/**
	 * Picks the decode step from the shorter side of the image. For 4000x3000 against a 400x300
	 * target, width is larger, so 3000/300 gives 10. The result can be 0: 100x1000 against 400x400
	 * rounds 0.25 down, and BitmapFactory treats values below 1 as 1. Rounding to nearest can also
	 * leave the decoded side under the target: 1000/400 = 2.5 rounds to 3, giving 333.
	 */
	public int CalculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

		// Returns 1 only when both sides are strictly smaller than the target. A failed bounds
		// pass leaves outWidth and outHeight at -1 and also lands here.
		if (height < reqHeight && width < reqWidth)
			return inSampleSize;

        if (width > height)
			inSampleSize = Math.round(height / (float)reqHeight);
		else inSampleSize = Math.round(width / (float)reqWidth);

        return inSampleSize;
    }

	public Bitmap DecodeSampledBitmapFromUri(Uri uri,
	                                         int reqWidth, int reqHeight)
	{

	    try
		{
	        // First decode with inJustDecodeBounds=true to check dimensions
	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        // This pass only reads the header into outWidth and outHeight, without allocating
	        // pixels.
	        options.inJustDecodeBounds = true;
            InputStream input1 = mNativeContext.getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(input1, null,options);
            input1.close();

	        // Calculate inSampleSize
	        options.inSampleSize = CalculateInSampleSize(options, reqWidth, reqHeight);

	        // Decode bitmap with inSampleSize set
	        options.inJustDecodeBounds = false;

            // A second stream is needed because the bounds pass consumed the first.
            InputStream input2 = mNativeContext.getActivity().getContentResolver().openInputStream(uri);
	        Bitmap bitmap = BitmapFactory.decodeStream(input2, null, options);
	        input2.close();
	        return bitmap;
	    }
		catch(Exception error)
		{
			// Any failure, including an unreadable URI, yields null, and TakePictureFromUri then
			// ends without a native callback.
			return null;
		}
	}

	/// <summary>
	/// Проверить поддержку и доступность камеры
	/// </summary>
	/// <returns>true: поддержка и доступность камеры</returns>
	public boolean GetCameraSupported()
	{
        // True if either a rear or a front camera is declared.
        PackageManager pm = mNativeContext.getActivity().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}

	/// <summary>
	/// Инициализация
	/// </summary>
	public void Init()
	{
		// Camera and picker results reach this object only while it is registered here; Shutdown
		// undoes it.
		mNativeContext.onResultListeners.add(this);
	}

	/// <summary>
	/// Завершение работы
	/// </summary>
	public void Shutdown()
	{
		mNativeContext.onResultListeners.remove(this);
	}

	/// <summary>
	/// Взять фото из альбома телефона
	/// </summary>
    /// <param name="pictureWidth">Ширина уменьшенной фотографии</param>
    /// <param name="pictureHeight">Высота уменьшенной фотографии</param>
    /// <returns>Запущен ли выбор фото</returns>
    public boolean TakeAlbumPicture(int pictureWidth, int pictureHeight)
    {
        // The target size is kept in fields and read later in onActivityResult, so the most recent
        // Take call sets the size of any pending result.
        mPictureWidth = pictureWidth;
        mPictureHeight = pictureHeight;

        Intent selectHandler;
        // API 30 and above use the system photo picker, limited to images. Older versions ask any
        // app that can return openable image content from local storage.
        if (Build.VERSION.SDK_INT >= 30)
        {
            ActivityResultContract<PickVisualMediaRequest, Uri> pickGalleryContract = new ActivityResultContracts.PickVisualMedia();
            selectHandler = pickGalleryContract.createIntent(mNativeContext.getActivity(),
                    new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                            .build());
        }
        else
        {
            selectHandler = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            selectHandler.setType("image/*");
            selectHandler.addCategory(Intent.CATEGORY_OPENABLE);
            selectHandler.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }

        // Any failure to start, such as no app handling the intent, is printed and reported as
        // false, and no result follows.
        try
        {
            // Осуществляем переход, передавая обработчик и
            // константу для идентификации данных
            mNativeContext.getActivity().startActivityForResult(selectHandler, REQUEST_IMAGE_PICK);
            return true;
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            return false;
        }
    }

	/**
	 * Сделать снимок камерой телефона
	 */
	/// <summary>
	/// Сделать снимок камерой телефона
	/// </summary>
	/// <param name="pictureWidth">Ширина уменьшенной фотографии</param>
	/// <param name="pictureHeight">Высота уменьшенной фотографии</param>
	/// <returns>Запущена ли камера</returns>
	public boolean TakeCameraPicture(int pictureWidth, int pictureHeight)
	{
		mPictureWidth = pictureWidth; mPictureHeight = pictureHeight;

		// With no output URI given, the camera returns only a small bitmap in the "data" extra,
		// handled in the else branch of onActivityResult.
		Intent cameraHandler = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try
		{
			// Осуществляем переход, передавая обработчик и
			// константу для идентификации данных
			mNativeContext.getActivity().startActivityForResult(cameraHandler, REQUEST_IMAGE_CAPTURE);
			return true;
		}
		catch(Exception error)
		{
			System.out.println(error.getMessage());
			return false;
        }
	}

	public void TakePictureFromUri(Uri uri)
	{
        int rotate = 0;

		Cursor cur = null;
		try
		{
			String[] orientationColumn = { MediaStore.Images.ImageColumns.ORIENTATION };
			// A provider without an orientation column may throw or return a null cursor. Both are
			// caught and leave rotate at 0.
			cur = mNativeContext.getActivity().getContentResolver().query(uri, orientationColumn, null, null, null);
			if (cur.moveToFirst())
				rotate = cur.getInt(0);
		}
		catch(Exception error) {} // Ignore
		finally
		{
			if (cur != null) cur.close();
		}


    	// Decoding samples the image down to roughly the target size. The thumbnail step then
    	// scales and centre-crops it to exactly mPictureWidth by mPictureHeight.
    	Bitmap emulPicture = DecodeSampledBitmapFromUri(uri, mPictureWidth, mPictureHeight);
    	if (emulPicture == null)
    		return;
    	// Получаем миниатюру
    	Bitmap thumbnail = ThumbnailUtils.extractThumbnail(emulPicture, mPictureWidth, mPictureHeight);
    	// Rotation is applied after cropping, so a 90 or 270 degree turn swaps the output size: a
    	// 200x100 thumbnail becomes 100x200.
    	if (rotate > 0)
    	{
    		Matrix matrix = new Matrix();
    		matrix.postRotate(rotate);
    		thumbnail = Bitmap.createBitmap(thumbnail, 0, 0,thumbnail.getWidth(),thumbnail.getHeight(), matrix, true);
    	}

    	// Конвертируем в массив байтов
    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
    	// JPEG at quality 55, the same setting as the camera branch in onActivityResult.
    	thumbnail.compress(Bitmap.CompressFormat.JPEG, 55, stream);
    	OnPictureTaken(stream.toByteArray());
	}

	/**
	 * Обработать событие, вернутое из активности
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        // Results for other request codes belong to other listeners and are left alone.
        if (requestCode != REQUEST_IMAGE_CAPTURE && requestCode != REQUEST_IMAGE_PICK)
            return;
        // Распознаем ситуацию, когда ошибка или пользователь передумал
        if (resultCode != Activity.RESULT_OK)
            return;
        if (data == null)
            return;
    	try
    	{
            // The picker and GET_CONTENT return a URI. The camera intent returns a bitmap extra
            // instead, which is cropped but never rotated.
            if (data.getData() != null)
                TakePictureFromUri(data.getData());
            else
            {
                // Извлекаем полученные данные
                Bitmap thumbnail = (Bitmap)data.getExtras().get("data");

                thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, mPictureWidth, mPictureHeight);

                // Конвертируем в массив байтов
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 55, stream);
                OnPictureTaken(stream.toByteArray());
            }
    	}
    	catch(Exception error)
    	{
            // Any failure, including a missing extra, is printed, and native code gets no picture.
            System.out.println("PhotoHelper.onActivityResult Exception:");
            System.out.println(error.getMessage());
    	}
	}

	/// <summary>
	/// Передать полученное изображение в native-код
	/// </summary>
	/// <param name="picture">Сделанное фото в формате JPEG</param>
    public native void OnPictureTaken(byte[] picture);
}
