/*
 * Shows a three-column grid of 31 avatar images taken from a typed-array resource. A tapped item's
 * view tag is passed on to the call screen that hosts the fragment. onCreateView builds the items
 * and the adapter, and the adapter reports taps back through onItemClick.
 */
package app.ui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.RecyclerListAdapter;

import app.model.NameCode;

import app.resources2.ArrayRes;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;

public class AvatarPickerFragment extends BaseFragment implements RecyclerListAdapter.OnItemClickListener {
	public ArrayList avatars;
	public RecyclerView avatarGrid;
	public int avatarCount;
	public GridLayoutManager gridLayoutManager;

	@Override 
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View inflate = layoutInflater.inflate(ResourceIdsAlt.fragment_avatar_picker, viewGroup, false);
		this.avatarGrid = (RecyclerView) inflate.findViewById(ResourceIdsMain.avatar_grid);
		this.avatars = new ArrayList();
		TypedArray avatarArray = getResources().obtainTypedArray(ArrayRes.avatar_images);
		// Each item's name is its index as text, 0 to 30, and kind holds the image's resource id,
		// or -1 where that entry has no resource.
		this.avatarCount = 31;
		
		for (int i = 0; i < this.avatarCount; i++) {
			NameCode avatar = new NameCode();
			avatar.name = String.valueOf(i);
			avatar.kind = avatarArray.getResourceId(i, -1);
			this.avatars.add(avatar);
		}
		// The ids have already been copied out as ints, so the typed array can be recycled before
		// the adapter uses them.
		avatarArray.recycle();
		this.gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		this.avatarGrid.setLayoutManager(this.gridLayoutManager);
		this.avatarGrid.setAdapter(new RecyclerListAdapter(this.avatars, this));
		return inflate;
	}

	public AvatarPickerFragment newInstance() {
		AvatarPickerFragment fragment = new AvatarPickerFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	// Hands the picked item's tag to whichever call screen hosts this fragment.
	@Override 
	public void onItemClick(View view, int i) {
		String tag = (String) view.getTag();
		
		// The host is matched by its simple class name, so renaming one of these activities stops
		// delivery; a tap from any other host does nothing.
		if (getActivity().getClass().getSimpleName().equals("CallActivity")) {
			app.callActivity.sendEmoticon(tag);
		} else if (getActivity().getClass().getSimpleName().equals("NewCallActivity")) {
			app.newCallActivity.sendEmoticon(tag);
		} else if (getActivity().getClass().getSimpleName().equals("RandomCallActivity")) {
			app.newCallActivity.sendEmoticon(tag);
		}
	}
}
