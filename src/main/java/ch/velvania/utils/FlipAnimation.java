/*
 * Flips a card in 400 ms by rotating it about its vertical centre line with a Camera. Halfway
 * through it hides the two "from" views, shows the two "to" views, sets LearnActivity.question,
 * shows or hides the optional image and asks the adapter to refresh the card. The constructor
 * blocks further flips on the adapter, and the end listener releases them. reverse swaps the view
 * pairs for a flip back. initialize sets the centre and the camera before applyTransformation
 * runs.
 */
package ch.velvania.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import ch.velvania.activities.LearnActivity;
import ch.velvania.adapters.LearnPageAdapter;

public class FlipAnimation extends Animation {
	private View fromView;
	private View toView;
	private View fromView1;
	private View toView1;
	private float centerX;
	private float centerY;
	/**
	 * When true, the midpoint sets question to false and hides the image; reverse makes it set
	 * question to true and show it.
	 */
	private boolean forward = true;
	private Camera camera;
	private int position;
	private LearnPageAdapter lpa;
	private View multiTopicMultipleImage;

	public FlipAnimation(View fromView, View toView, View fromView1, View toView1, final LearnPageAdapter lpa, int position, final View multiTopicMultipleImage) {
		this.fromView = fromView;
		this.toView = toView;
		this.fromView1 = fromView1;
		this.toView1 = toView1;
		this.position = position;
		this.lpa = lpa;
		this.multiTopicMultipleImage = multiTopicMultipleImage;
		// Blocking begins at construction, and onAnimationEnd is the only place that releases it.
		lpa.setBlockFlip(true);
		this.setDuration(400);
		// Nothing is kept after the end; at t=1 the angle is 180-180=0 anyway, so the card rests
		// flat.
		this.setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
		this.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				lpa.setBlockFlip(false);
			}
		});
	}

	/**
	 * Must be called before the animation starts, since applyTransformation reads these fields on
	 * every frame.
	 */
	public void reverse() {
		forward = false;
		View switchView = toView;
		View switchView1 = toView1;
		toView = fromView;
		toView1 = fromView1;
		fromView = switchView;
		fromView1 = switchView1;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Integer division truncates; a width of 301 gives a centre of 150.
		centerX = width / 2;
		centerY = height / 2;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Angle around the y-axis of the rotation at the given time
		// calculated both forwards and backwards
		float degrees = (float) (Math.PI * interpolatedTime * 180 / Math.PI);

		// Once we reach the midpoint in the animation, we need to hide the
		// source views and show the destination views. We also need to change
		// the angles for the three-dimensional rotation
		if (interpolatedTime >= 0.5f) {
			// The PI factors cancel, so degrees is 180*t. Forward at t=0.25 gives -45; at t=0.5 it
			// gives 90-180=-90, negated to 90; at t=0.75 it gives 45. The angle passes edge-on at
			// ±90 and returns to 0, so the new face is not mirrored.
			degrees -= 180.f;
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
			fromView1.setVisibility(View.GONE);
			toView1.setVisibility(View.VISIBLE);
			if (forward) {
				LearnActivity.question = false;
				if (this.multiTopicMultipleImage != null) {
					this.multiTopicMultipleImage.setVisibility(View.INVISIBLE);
				}
			} else {
				LearnActivity.question = true;
				if (this.multiTopicMultipleImage != null) {
					this.multiTopicMultipleImage.setVisibility(View.VISIBLE);
				}
			}
			// Runs on every frame of the second half, not once at the midpoint.
			this.lpa.refreshCard(position);
		}

		if (forward) {
			degrees = -degrees; // determines direction of rotation when flip
								// begins
		}

		final Matrix matrix = t.getMatrix();

		// save and restore keep each frame's rotation from adding to the previous frame's.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Moves the centre to the origin before the rotation and back after it, so the card turns
		// about its middle, not its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
