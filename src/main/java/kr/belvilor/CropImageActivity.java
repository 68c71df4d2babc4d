package kr.belvilor;

import app.resources2.BaseActivity;
import app.resources2.DimenRes;
import app.resources2.DrawableRes;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.util.AppUtils;
import util.ImageUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 이미지 중 부분을 잘라 쓰기 위한 모듈
 *
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * The working image after setupLayout: scaled to fit the screen and rotated. The crop edges
	 * and the saved crop are in this bitmap's pixels, not the file's.
	 */
	public Bitmap mBitmap;
	
	public FrameLayout  mCropFrame;
	
	public String mFilePath;
	
	public Point mDisplaySize;
	
	/**
	 * Degrees of the next turn of the shown bitmap: getRotationDegree at first, then 90 per
	 * rotate press.
	 */
	public int mRotationValue = 0;
	
	public Paint mPaint;
	public Paint mLightBlueFilter;
	
	public Bitmap mCropEdege, mCropHandler;
	/**
	 * Crop rectangle edges, in view pixels, which equal mBitmap pixels because the frame is sized
	 * to the bitmap. Not named mLeft..mBottom: inside CropView those names are View's own fields.
	 */
	public float  mCropLeft, mCropRight, mCropTop, mCropBottom;
	
	/**
	 * Hold the usable screen area at first. After setupLayout they hold the shown image size,
	 * which the drag clamps use as bounds.
	 */
	public float mWidth, mHeight;
	
	
	/**
	 * 이미지 최대 가로크기
	 */
	public int mImageWidth;
	
	/**
	 * 이미지 최대 세로크기
	 */
	public int mImageHeight;
	
	
	public byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 100, so any alpha channel is dropped.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		
		return baos.toByteArray();
	}
	
	public final void onRotationDone(Bitmap result) {
		setupLayout(result);
	}
	
	public final void rotateImage()
	{
		// Runs on the executor thread. It rotates the current mBitmap by mRotationValue (the EXIF
		// angle first, then 90 a press).
		Bitmap result = ImageUtils.rotateBitmap(mBitmap, mRotationValue);

		// setupLayout changes views, so it must run on the main looper.
		handler.post(() -> onRotationDone(result));
	}

	public final void runRotationAsync() {
		// The executor has one thread, so rotations run one at a time in click order.
		executor.execute(this::rotateImage);
	}
	
	// 이미지 편집을 저장
	public String saveEditedImg() 
	{
		// The int casts truncate the float edges. The crop comes from the scaled bitmap, so the
		// file has the displayed resolution.
		byte[] byteBuffer = bitmapToBytes(Bitmap.createBitmap(mBitmap, (int) mCropLeft, (int) mCropTop, (int) (mCropRight - mCropLeft), (int) (mCropBottom - mCropTop)));
		
		FileOutputStream fos;
		
		File file;
		try {
			file = AppUtils.createThumbnailFile(this);

			String fileName = file.getName(); 
			
			fos = new FileOutputStream(file);
			try {
				fos.write(byteBuffer);
				
				fos.flush();
			} finally {
				fos.close();
			}

			// Returns only the file name, not its path. It returns null on any failure, and
			// onClick then answers RESULT_CANCELED.
			return fileName;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public class CropView extends View {
		public CropView(Context context) {
			super(context);
		}

		@Override
		public void onDraw(Canvas canvas) 
		{
			// Draw order matters: the full image, then the half-transparent black overlay, then
			// the crop area redrawn unshaded on top.
			canvas.drawBitmap(mBitmap, 0, 0, null);
			
			canvas.drawRect(new Rect(0, 0, mImageWidth, mImageHeight), mLightBlueFilter);
			
			// 자름 
			canvas.drawBitmap(Bitmap.createBitmap(mBitmap, (int)mCropLeft, (int)mCropTop, (int) (mCropRight - mCropLeft), (int) (mCropBottom - mCropTop)), (int)mCropLeft,(int)mCropTop, null);
			
			// 상단선
			canvas.drawLine(mCropLeft, mCropTop, mCropRight, mCropTop, mPaint);
			// 오른쪽선
			canvas.drawLine(mCropRight, mCropTop, mCropRight, mCropBottom, mPaint);
			// 왼쪽선
			canvas.drawLine(mCropLeft, mCropTop, mCropLeft, mCropBottom, mPaint);
			// 하단선
			canvas.drawLine(mCropLeft, mCropBottom, mCropRight, mCropBottom, mPaint);			

			// Handles are hidden while the whole frame is being dragged.
			if (!isModifying) {
				// 핸들러... 그림
				
				canvas.drawBitmap(mCropEdege,  (mCropRight + mCropLeft) / 2 - mCropDrawPadding, mCropTop -mCropDrawPadding , null);
				canvas.drawBitmap(mCropEdege,  (mCropRight + mCropLeft) / 2 - mCropDrawPadding, mCropBottom -mCropDrawPadding , null);
				// The side handles sit 2 px further left than the edge handles.
				canvas.drawBitmap(mCropHandler,  mCropLeft - mCropDrawPadding - 2.0f, (mCropBottom + mCropTop) / 2 - mCropDrawPadding , null);
				canvas.drawBitmap(mCropHandler,  mCropRight - mCropDrawPadding - 2.0f, (mCropBottom + mCropTop) / 2 - mCropDrawPadding , null);		
				
			}
			
		}
		
		public float mDX = 0, mDY = 0;

		public float mPrvX, mPrvY;
		
		public boolean isMovingLeft;
		public boolean isMovingRight;
		public boolean isMovingTop;
		public boolean isMovingBottom;
		
		public boolean isModifying = false;
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mPrvX =  x;
				mPrvY =  y;
				
				// Left is tested before right, so when a narrow box puts both edges in range, left
				// wins. Top beats bottom the same way. A corner touch sets one flag of each pair.
				if (mPrvX > mCropLeft - nTouchFrame && mPrvX < mCropLeft + nTouchFrame) {
					isMovingLeft = true;
				}
				else if (mPrvX > mCropRight - nTouchFrame && mPrvX < mCropRight + nTouchFrame) {
					isMovingRight = true;
				}
				
				if (mPrvY > mCropTop - nTouchFrame && mPrvY < mCropTop + nTouchFrame) {
					isMovingTop = true;
				}
				else if (mPrvY > mCropBottom - nTouchFrame && mPrvY < mCropBottom + nTouchFrame) {
					isMovingBottom = true;
				}
				
				// The frame moves only when the touch is at least nTouchFrame inside every edge. A
				// touch outside the box starts nothing.
				if (!isMovingLeft && !isMovingRight && !isMovingTop && !isMovingBottom) {
					if ((mPrvX > mCropLeft + nTouchFrame && mPrvX < mCropRight - nTouchFrame ) 
							&& 
							(mPrvY > mCropTop + nTouchFrame && mPrvY < mCropBottom - nTouchFrame)) 
					{
						isModifying = true;
					}
				}
				else {
					isModifying = false;
				}
				
				return true;
			}
			else if(event.getAction() == MotionEvent.ACTION_MOVE) {
				 if (isMovingLeft) {
					if (x >= 0 && x < mCropRight - nTouchFrame) {
						mCropLeft = x;
					}
				}
				if (isMovingRight) {
					if (x <= mImageWidth && x > mCropLeft + nTouchFrame) {
						mCropRight = x;
					}
				}
				
				if (isMovingTop) {
					if (y >= 0 && y < mCropBottom - nTouchFrame) {
						mCropTop = y;
					}
				}
				if (isMovingBottom) {
					if (y <= mImageHeight && y > mCropTop + nTouchFrame) {
						mCropBottom = y;
					}
				}
				
				// 끌려가다가 이상한짓 할때 보정
				if (mCropRight <= mCropLeft + nTouchFrame) {
					mCropRight = mCropLeft + nTouchFrame;
					return true;
				}
				else if (mCropBottom <= mCropTop + nTouchFrame) {
					mCropBottom = mCropTop + nTouchFrame;
					return true;
				}
				
				else if (isModifying) {
					// The delta is taken from the previous event, so the frame follows the finger
					// step by step. It stops at the borders, so the frame keeps its size inside
					// the bitmap.
					mDX = Math.max(mCropRight - (mWidth - 1), Math.min(mPrvX - x, mCropLeft));
					mDY = Math.max(mCropBottom - (mHeight - 1), Math.min(mPrvY - y, mCropTop));
					
					mCropLeft -= mDX;
					mCropRight -= mDX;
					mCropTop -= mDY;
					mCropBottom -= mDY;
					
					if (mCropLeft <= 0) {
						mCropLeft = 0;
					}						
					if (mCropRight >= mWidth) {
						mCropRight = mWidth - 1;//1 padding for stroke width
					}
					if (mCropTop <= 0) {
						mCropTop = 0;
					}
					if (mCropBottom >= mHeight) {
						mCropBottom = mHeight - 1;//1 padding for stroke width
					}
				}
					
				invalidate();			
				mPrvX = x;
				mPrvY = y;
				return true;
			}
			else if(event.getAction() == MotionEvent.ACTION_UP) {
				 // On release every drag flag is cleared.
				 isMovingLeft 		= 
				 isMovingBottom 	= 
				 isMovingTop 		= 
				 isMovingRight 		=
				 isModifying 		= false;				 				
				 
				 // 자유롭게 하고 사이즈 줄일때 보정
				 if (mCropLeft < 0) mCropLeft = 0;
				 if (mCropTop < 0) mCropTop = 0;
				 // Forces at least 50 px from the origin. For example, with mWidth 720, mCropLeft can
				 // be at most 670.
				 if (mCropRight < 50) mCropRight = 50;
				 if (mCropBottom < 50) mCropBottom = 50;
				 if (mCropLeft > mWidth - 50) mCropLeft = mWidth - 50;
				 if (mCropTop > mHeight - 50) mCropTop = mHeight - 50;				 
				 if (mCropRight > mWidth) mCropRight = mWidth;
				 if (mCropBottom > mHeight) mCropBottom = mHeight;
				
				invalidate();
				return true;
			}
					
			return false;
		}
	}
	
	public int mCropDrawPadding = 28;
	/**
	 * Half-width of the grab band around each edge: 30 px on each side makes a 60 px band. It is
	 * also the minimum box size while dragging.
	 */
	public int nTouchFrame = 30;
	
	/**
	 * Fits the image to the screen minus the title bar. For example, on a 1080x1770 area, a
	 * 2160x1440 image has widthRate 0.5 and becomes 1080x720. The smaller rate is applied, so
	 * both sides fit.
	 */
	public void setupLayout(Bitmap obj_Bitmap)
	{
		mImageWidth 		= obj_Bitmap.getWidth();
		mImageHeight 		= obj_Bitmap.getHeight();
		
		// 화면 사이즈
		mWidth = mDisplaySize.x;
		mHeight = mDisplaySize.y - getResources().getDimensionPixelSize(DimenRes.top_title_height);
		
		// 팔레트가 원본 사이즈보다 작을때
		if (mWidth < mImageWidth || mHeight < mImageHeight) {
			// mWidth is a float, so this is float division and small rates do not truncate to 0.
			double widthRate 	= mWidth / mImageWidth;
			double heightRate 	= mHeight / mImageHeight;
			
			if (widthRate <= heightRate) 
			{
				//이미지의 가로가 디바이스 가로크기에 비해 더 길때
				mImageWidth  = (int)mWidth;
				mImageHeight = (int)(mImageHeight * widthRate);
			}
			else {
				//이미지의 세로가 디바이스 세로크기에 비해 더 길때
				mImageWidth  = (int)(mImageWidth * heightRate);
				mImageHeight = (int)mHeight;
			}
		}
		
		// 축소 했을때 취향대로 설정..
		mBitmap = Bitmap.createScaledBitmap(obj_Bitmap, mImageWidth, mImageHeight, false);
		
		mLP.width = mImageWidth;
		mLP.height = mImageHeight;
		
		mCropFrame.setLayoutParams(mLP);
		
		mCropLeft = getResources().getDimensionPixelSize(DimenRes.cropPadding);
		mCropRight = mImageWidth - getResources().getDimensionPixelSize(DimenRes.cropPadding);
		mCropTop = getResources().getDimensionPixelSize(DimenRes.cropPadding);
		mCropBottom = mImageHeight - getResources().getDimensionPixelSize(DimenRes.cropPadding);
		
		mWidth = mImageWidth;
		mHeight = mImageHeight;
		// Replaces any previous CropView, so a rotation also resets its touch state.
		mCropFrame.removeAllViews();
		mCropFrame.addView(new CropView(this));
	}
	
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		if (id == ResourceIdsMain.button_ok)
		{
			String fileName = saveEditedImg();
			
			Intent intent = new Intent();
			
			intent.putExtra("resultImgName", fileName);
			intent.putExtra("requestCode", getIntent().getIntExtra("requestCode", Constants.REQUEST_CROP_IMAGE));
			
			setResult(fileName != null ? RESULT_OK : RESULT_CANCELED, intent);
			
			finish();
		}
		else if(id == ResourceIdsMain.btn_rotate) {
			// Each press turns the shown bitmap a further 90 degrees. The rotation runs
			// asynchronously and rebuilds the layout when done.
			mRotationValue = 90;
			runRotationAsync();
		}
		else if(id == ResourceIdsMain.btn_cancel) {
			setResult(RESULT_CANCELED, new Intent() );
			finish();
		}
	}
	
	public RelativeLayout.LayoutParams mLP;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(ResourceIdsAlt.sub_activity_edit_thum_img);
		
		initBase();
		
		mFilePath = getIntent().getStringExtra("outFilePath");
		
		Log.e(TAG, "outFilePath : " + mFilePath);
		
		mDisplaySize = AppUtils.getDisplaySize(this);
				
		findViewById(ResourceIdsMain.button_ok).setOnClickListener(this);
		findViewById(ResourceIdsMain.btn_rotate).setOnClickListener(this);
		findViewById(ResourceIdsMain.btn_cancel).setOnClickListener(this);
			
		mCropFrame = (FrameLayout)findViewById(ResourceIdsMain.palette_background);
		mLP = (RelativeLayout.LayoutParams) mCropFrame.getLayoutParams();
		
		mBitmap = BitmapFactory.decodeFile(mFilePath);

	    mCropEdege = BitmapFactory.decodeResource(getResources(), DrawableRes.crop_edge); 
	    mCropHandler = BitmapFactory.decodeResource(getResources(), DrawableRes.crop_handler);
	    
		mPaint = new Paint();
		mPaint.setColor(Color.parseColor("#2aabe2"));
		mPaint.setStrokeWidth(3.0f);
		
		mLightBlueFilter = new Paint();
		mLightBlueFilter.setAntiAlias(true);
		mLightBlueFilter.setStyle(Paint.Style.FILL);
		mLightBlueFilter.setColor(Color.parseColor("#80000000"));
		
		// If reading the rotation throws, mRotationValue stays 0.
		try {
			mRotationValue 		= ImageUtils.getRotationDegree(mFilePath);
        }
		catch(Exception e) {
			Log.e(TAG, "Exception : " + e.getMessage());
		}
		
        // The first CropView appears only after this async rotation finishes.
        runRotationAsync();
	}
	
	@Override
	public void onDestroy() 
	{
		// Rotations still queued are dropped, so none runs on the recycled bitmap.
		executor.shutdownNow();
		mBitmap.recycle();
		mBitmap = null;	
		
		super.onDestroy();
	}	
	
	public ExecutorService executor = Executors.newSingleThreadExecutor();
	public Handler handler = new Handler(Looper.getMainLooper());
	
}
