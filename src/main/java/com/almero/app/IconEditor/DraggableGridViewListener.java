package com.almero.app.IconEditor;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A horizontal drag across the grid checks or unchecks every item it passes. A mostly vertical
 * drag is left to the GridView so it can scroll.
 */
public class DraggableGridViewListener implements View.OnTouchListener {

	private static final String TAG = "DraggableGridViewListener";
	/**
	 * Pixels the finger must travel from the down point before the gesture is classified.
	 */
	private static final float EVENT_THRESHOLD = 100;

	private GridView mGridView;
	private boolean mCheckedState;

	private float mFirstTouchX;
	private float mFirstTouchY;
	private int mFirstItemPos;
	private int mItemPosToCheck;

	private DeleteAdapter mAdapter;
	private IconEditorDelete mIconEditorDelete;

	private int mBorderTop;
	private int mBorderBottom;
	private int mBorderLeft;
	private int mBorderRight;
	private EVENT_STATE mEventState;

	// GridView의 아이템을 check할지 Scroll할지 판단한 결과를 저장하기 위한 state.
	private enum EVENT_STATE {
		SCROLL, SELECTE
	}

	public DraggableGridViewListener(GridView gridView, DeleteAdapter adapter,
			IconEditorDelete iconEditorDelete) {
		mGridView = gridView;
		mAdapter = adapter;
		mIconEditorDelete = iconEditorDelete;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX(), y = event.getY();
		int pos = -1;

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mEventState == EVENT_STATE.SCROLL) {
				float diffX, diffY;
				diffX = Math.abs(x - mFirstTouchX);
				diffY = Math.abs(y - mFirstTouchY);
				if (diffX > EVENT_THRESHOLD || diffY > EVENT_THRESHOLD) {
					// Re-evaluated on each move while SCROLL, e.g. 150 px across and 40 px down
					// gives SELECTE. Once SELECTE, it stays so until the next ACTION_DOWN.
					mEventState = (diffX > diffY) ? EVENT_STATE.SELECTE
							: EVENT_STATE.SCROLL;
				}
			} else {
				// 2. 좌표가 현재 갖고 있던 border안에 있다면 이전 값 유지
				if (isInBorder((int) x, (int) y)) {
					return true;
				}

				// 3. 좌표가 border 밖에 있다면 좌표를 영역으로 포함하고 있는 View를 찾는다.
				changeBorder((int) x, (int) y);

				// 4. 터치 후 MOVE 했을 때 아직 첫 item이면 터치 중인 View에 CANCEL
				// 이벤트를 준다.
				if (mFirstItemPos == mItemPosToCheck) {
					MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0, 0, 0, 0, 0, 0, 0);
					v.dispatchTouchEvent(e);
					e.recycle();
				}

				// 5. 동시에 check동작을 수행한다.
				int curItemPos = mGridView.pointToPosition((int) x, (int) y);
				if (curItemPos != GridView.INVALID_POSITION) {
					// Writes the state to the item being left, not the new one. The item under the
					// finger at release is written in ACTION_UP.
					mAdapter.setCheckIcon(mItemPosToCheck, mCheckedState);
					mAdapter.notifyDataSetChanged();
					mIconEditorDelete.setSelectTxt();
					mItemPosToCheck = curItemPos;
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// reset
			mEventState = EVENT_STATE.SCROLL;
			mFirstTouchX = x;
			mFirstTouchY = y;

			// 1. parent로부터 event를 넘겨 받을 때 처음 touch한 item을 찾음
			pos = mGridView.pointToPosition((int) x, (int) y);
			if (pos != GridView.INVALID_POSITION) {
				mItemPosToCheck = pos;
				mFirstItemPos = pos;

				// getChildAt takes an index among the visible children, hence the offset by the
				// first visible position.
				ViewGroup item = (ViewGroup) mGridView
						.getChildAt(pos - mGridView.getFirstVisiblePosition());
				setBorder(item);

				// 6. 처음 touch한 item의 current check상태를 통해 반전된 check 상태를 저장
				mCheckedState = !mAdapter.isChecked(mItemPosToCheck);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mEventState == EVENT_STATE.SELECTE) {
				pos = mGridView.pointToPosition((int) x, (int) y);
				if (pos != GridView.INVALID_POSITION) {
					// 7. 첫 touch에 의해 item에 click 이벤트가 생기는 현상을 CANCEL을 줌으로써 없앤다.
					if (mFirstItemPos == pos) {
						MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0, 0, 0, 0, 0, 0, 0);
						v.dispatchTouchEvent(e);
						e.recycle();
					}

					mAdapter.setCheckIcon(pos, mCheckedState);
					mAdapter.notifyDataSetChanged();
					mIconEditorDelete.setSelectTxt();
					return true;
				}
			}
			break;
		}

		// Returning false lets the GridView handle DOWN and unclassified moves itself, which keeps
		// scrolling and item clicks working.
		return false;
	}

	private void setBorder(View view) {
		if (view != null) {
			mBorderTop = view.getTop();
			mBorderBottom = view.getBottom();
			mBorderLeft = view.getLeft();
			mBorderRight = view.getRight();
		}
	}

	private boolean isInBorder(int x, int y) {
		return ((x >= mBorderLeft && x <= mBorderRight) && (y >= mBorderTop && y <= mBorderBottom));
	}

	private void changeBorder(int x, int y) {
		int pos = mGridView.pointToPosition(x, y);
		if (pos != GridView.INVALID_POSITION) {
			View view = mGridView
					.getChildAt(pos - mGridView.getFirstVisiblePosition());
			setBorder(view);
		}
	}

}
