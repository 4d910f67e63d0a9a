/*
 * Backs the delete-screen grid. It keeps one Boolean check flag per icon in a list sized at
 * construction, and draws each cell from the imgs array, adding a selected background and check
 * mark when the cell is flagged. Callers must assign imgs before the grid asks for a count, since
 * getCount and getItem read it directly. Flags change through setCheckIcon, either per position
 * (set, or toggle when given null) or from a whole saved list, and getCheckedIconCount recounts
 * the flags on every call.
 */
package com.almero.app.IconEditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class DeleteAdapter extends BaseAdapter
{
	private static int selectedPosition = -1;

	Bitmap[] imgs;
	int[] imgid;
	
	Context mContext; 

	LayoutInflater mInflater;
	private ArrayList<Boolean> mDeleteIconList;
	private int mSelectedIconCount;
	
	/**
	 * DBCount sets the flag list length and every flag starts unchecked, so a count of 0 gives an
	 * empty list.
	 */
	public DeleteAdapter(Context c, int DBCount)
	{
		mContext = c;
		mInflater = LayoutInflater.from(mContext);

		mDeleteIconList = new ArrayList<Boolean>(DBCount);

		for(int i = 0; i < DBCount; i++)
		{
			mDeleteIconList.add(false);
		}
	}

	//원하는 icon을 check할 여부에 따라 check 값을 변경할 수 있는 함수
	public void setCheckIcon(int position, Boolean check)
	{
		// A position of -1 means no position and leaves the flags untouched; any other
		// out-of-range position reaches ArrayList and throws.
		if(position != -1)
		{
			// 현재일 경우에는 toggle 해줌
			// check null을 보내는 경우는 touch되었을때만임
			if(check == null)
			{
				if(mDeleteIconList.get(position) == false)
				{
					mDeleteIconList.set(position, true);
				}
				else
				{
					mDeleteIconList.set(position, false);
				}
			}
			else
			{
				// 그렇지 않으면 그대로 가져옴
				mDeleteIconList.set(position, check);
			}
		}
	}
	
	/**
	 * Copies flags index by index and never grows the list, so checkList must not be longer than
	 * the flag list or set throws.
	 */
	public void setCheckIcon(ArrayList<Boolean> checkList)
	{
		for(int i = 0; i < checkList.size(); i++)
		{
			mDeleteIconList.set(i, checkList.get(i)); 
		}
	}
	
	//체크 여부를 알려줄 함수
	public Boolean isChecked(int position)
	{
		return mDeleteIconList.get(position);
	}
	
	//사용하려는 icon이 check된 list를 보낼 함수 ( icon delete의 결과)
	public ArrayList<Boolean> getDeleteIconList()
	{
		// Returns the live list, not a copy, so later check changes show up in it and saving it
		// captures the current state.
		return mDeleteIconList;
	}
	
	public int getCheckedIconCount()
	{
		// Recounted from scratch on each call, so the result tracks every toggle without extra
		// bookkeeping.
		mSelectedIconCount = 0;
		
		for(int i = 0; i < mDeleteIconList.size(); i++)
		{
			if(mDeleteIconList.get(i) == true)
            {
            	mSelectedIconCount++;
            }
		}
		
		return mSelectedIconCount;
	}
	
	public int getDeleteListSize()
	{
		return mDeleteIconList.size();
	}
	
	@Override
	public int getCount()
	{
		return imgs.length;
	}

	@Override
	public Object getItem(int position)
	{
		return imgs[position];
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		View v = convertView;
		
		// A recycled cell is reused when one is given; the image, background and check mark are
		// all set below either way, so nothing from the cell's earlier position carries over.
		if (convertView == null)
		{
			v = mInflater.inflate(R.layout.icon_editor_delete_item, null);
			v.setPadding(0, 0, 0, 0);
		}

		ImageView icon = (ImageView)v.findViewById(R.id.delete_icon);
		ImageView check = (ImageView)v.findViewById(R.id.delete_icon_check);
		 
		icon.setImageBitmap(imgs[position]);
		
		if(isChecked(position))
		{
			v.setBackgroundResource(R.drawable.edit_icon_cell_sel);
			
			check.setImageResource(R.drawable.share_check);
		}
		else
		{
			v.setBackgroundDrawable(null);
			
			check.setImageResource(R.drawable.share_uncheck);
		}

		return v;
	}
}
