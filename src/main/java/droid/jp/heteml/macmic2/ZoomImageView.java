/*
 * ImageView that fits its bitmap into the view and supports drag and pinch zoom through an image
 * matrix. onSizeChanged computes the fit scale, never above 1, stores it as minScale and centers
 * the image. Callers call beginDrag or beginZoom when a touch starts, updateTouch on each move,
 * and endTouch at the end. updateTouch only edits baseMatrix, so applyMatrix must follow to show
 * it. Dragging clamps the translation at the image edges and flags a swipe when a clamped move
 * exceeds 15% of the view width. Zooming below minScale refits the image.
 */
package droid.jp.heteml.macmic2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public final class ZoomImageView extends ImageView {
	// Current ImageView state.
	private Matrix baseMatrix = new Matrix();
	/**
	 * Snapshot taken at gesture start. Each update rebuilds baseMatrix from it, so moves are
	 * measured from the start rather than accumulated.
	 */
	private Matrix savedMatrix = new Matrix();

	/**
	 * Bitmap size in pixels, refreshed in onSizeChanged.
	 */
	Point imageSize = new Point();

	// 0: none, 1: drag, 2: zoom, 3: resetting.
	int touchMode = 0;

	PointF startPoint   = new PointF();
	PointF pinchCenter  = new PointF();
	/**
	 * Finger distance at zoom start; the zoom factor is the current distance divided by this
	 * value.
	 */
	float  pinchDistance = 1.0f;

	private int viewWidth;
	private int viewHeight;

	private float minScale;
    /**
     * Set by the latest drag update when a move clamped at a left or right edge exceeded 15% of
     * the view width.
     */
    private boolean swipeTriggered;

	public ZoomImageView( final Context appContext ) {
		super( appContext );
		setScaleType( ScaleType.MATRIX );
	}

	private static final float spacing( final MotionEvent event ) {
		final float x = event.getX( 0 ) - event.getX( 1 );
		final float y = event.getY( 0 ) - event.getY( 1 );
		// Distance between the first two pointers; points (0,0) and (30,40) give 50.
		return FloatMath.sqrt( x * x + y * y );
	}

	private int centerOffsetX ( ) {
		// Left gap of the image centered at the fit scale, not the current scale. A 1000-wide
		// image at minScale 1 in a 1080 view gives 40.
		return (int) ( ( (float)viewWidth - minScale * (float)imageSize.x ) / 2.0f );
	}

	private int centerOffsetY ( ) {
		return (int) ( ( (float)viewHeight - minScale * (float)imageSize.y ) / 2.0f );
	}
	
	public final void endTouch( ) {
		touchMode = 0;
	}

	public final void beginDrag( final MotionEvent event ) {
		savedMatrix.set( baseMatrix );
		startPoint.set( event.getX(), event.getY() );
		touchMode = 1;
	}
	
	public final void applyMatrix ( ) {
		setImageMatrix( baseMatrix );
	}
	
	public final void beginZoom( final MotionEvent event ) {
		pinchDistance = spacing( event );
		
		// Pinches under 10 pixels apart never enter zoom mode, which keeps the divisor in
		// updateTouch's scale away from zero.
		if ( pinchDistance > 10.0f ) {
			savedMatrix.set( baseMatrix );
			pinchCenter.set( ( event.getX( 0 ) + event.getX( 1 ) ) / 2.0f, ( event.getY( 0 ) + event.getY( 1 ) ) / 2.0f );
			touchMode = 2;
		}
	}

    public final void updateTouch ( final MotionEvent event ) {
    	float[] currentValues;

    	if ( touchMode == 1 ) {
    		// Restoring the snapshot makes transX and transY total offsets from the drag start.
    		baseMatrix.set( savedMatrix );

    		currentValues = new float[9];
    		baseMatrix.getValues( currentValues );

    		float transX = event.getX() - startPoint.x;
    		float transY = event.getY() - startPoint.y;
            // Cleared on every move, so only the latest update decides isSwipeTriggered.
            swipeTriggered = false;
    		
    		// Left bound: the translation may not pass the centered offset. A drag past it larger
    		// than 15% of the width, 162 pixels on a 1080 view, counts as a swipe before being
    		// clamped.
    		if ( currentValues[Matrix.MTRANS_X] + transX > centerOffsetX() ) {

    			if(Math.abs(transX) > this.viewWidth * 0.15){
                    swipeTriggered = true;
                }
    			transX = centerOffsetX() - currentValues[Matrix.MTRANS_X];
    		}
    		
    		// Right bound: the image's right edge may not move inside the view. A 2000-wide image
    		// at scale 1 in a 1080 view with centerOffsetX 0 stops at -920.
    		if ( currentValues[Matrix.MTRANS_X] + transX < 0.0f - ( imageSize.x * currentValues[Matrix.MSCALE_X] - viewWidth ) ) {
                if(Math.abs(transX) > this.viewWidth * 0.15){
                    swipeTriggered = true;
                }

    			transX = 0.0f - ( imageSize.x * currentValues[Matrix.MSCALE_X] - viewWidth ) - currentValues[Matrix.MTRANS_X] - centerOffsetX();
    		}
    		
    		// Vertical bounds follow the same rules without swipe detection.
    		if ( currentValues[Matrix.MTRANS_Y] + transY > centerOffsetY() ) {
    			transY = centerOffsetY() - currentValues[Matrix.MTRANS_Y];
    		}
    		
    		if ( currentValues[Matrix.MTRANS_Y] + transY < 0.0f - ( imageSize.y * currentValues[Matrix.MSCALE_Y] - viewHeight ) ) {
    			transY = 0.0f - ( imageSize.y * currentValues[Matrix.MSCALE_Y] - viewHeight ) - currentValues[Matrix.MTRANS_Y] - centerOffsetY();
    		}
    		
        	baseMatrix.postTranslate( transX, transY );
    	
        	baseMatrix.getValues( currentValues );
    			
    	} else if ( touchMode == 2 ) {
            baseMatrix.set( savedMatrix );
    		
            final float newDistance = spacing( event );  
            if ( newDistance > 10.0f ) {
            	// Relative to the start distance: fingers going from 100 to 150 pixels apart give
            	// 1.5.
            	float scale = newDistance / pinchDistance;

            	currentValues = new float[9];
            	baseMatrix.getValues( currentValues );

            	// Zooming below the fit scale, for example 0.5 * 0.9 = 0.45 under a minScale of
            	// 0.5, refits and recenters through onSizeChanged instead of scaling.
            	if ( currentValues[Matrix.MSCALE_X] * scale < minScale ) {
                	onSizeChanged( viewWidth, viewHeight, 0, 0 );
                	
            	} else {
            		// Scales around the midpoint captured at zoom start, not the current midpoint.
            		baseMatrix.postScale( scale, scale, pinchCenter.x, pinchCenter.y );
                	
            	}
            }
        }
    }

    public final boolean isSwipeTriggered() {
    	
    	return swipeTriggered;
    }

    public final void resetZoom ( ) {
		// touchMode is 3 only while the refit runs and ends at 0, which ends any gesture in
		// progress.
		touchMode = 3;
    	onSizeChanged( viewWidth, viewHeight, 0, 0 );
		touchMode = 0;
    }

    @Override
    protected final void onSizeChanged ( final int width, final int height, final int oldw, final int oldh ) {
        // A BitmapDrawable must already be set; with no drawable or another drawable type, this
        // line throws.
        final Bitmap bmp = (((BitmapDrawable)getDrawable()).getBitmap());

        viewWidth = width;
        viewHeight = height;
        
        imageSize.x = bmp.getWidth();
        imageSize.y = bmp.getHeight();

        float scaleX = 1.0f;
        float scaleY = 1.0f;
        
        // Each axis scale is view/image when the image is larger and 1 otherwise, and the smaller
        // one wins. A 2000x1000 image in a 1080x1920 view gives 0.54 and 1, so 0.54.
        if ( imageSize.x > viewWidth ) {
        	scaleX = (float) viewWidth / (float) imageSize.x;
        }
        if ( imageSize.y > viewHeight ) {
        	scaleY = (float) viewHeight / (float) imageSize.y;
        }
        float scale = ( scaleX > scaleY ) ? scaleY : scaleX;

        baseMatrix.set( savedMatrix );
        // setScale replaces the whole matrix, so any earlier translation is dropped before
        // centering.
        baseMatrix.setScale(scale, scale);

        minScale = scale;
        
    	final int scaledWidth = (int) ( (float) imageSize.x * minScale );
    	final int scaledHeight = (int) ( (float) imageSize.y * minScale );

        final Point imageCenter = new Point();
        // A 2000x1000 image at 0.54 becomes 1080x540, which centers in a 1080x1920 view at offset
        // (0, 690).
        imageCenter.x = ( viewWidth - scaledWidth ) / 2;
        imageCenter.y = ( viewHeight - scaledHeight ) / 2;

        baseMatrix.postTranslate( imageCenter.x, imageCenter.y );
        
        // Applied immediately here, unlike updateTouch, which leaves that to applyMatrix.
        setImageMatrix( baseMatrix );
    }
}
