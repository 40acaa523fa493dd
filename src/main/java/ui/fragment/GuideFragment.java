/*
 * Shows one onboarding page described by a GuidePage: its background, image, title and
 * description, plus a start button only when the page asks for one. The page travels as a
 * serialized fragment argument, so a re-created fragment rebuilds the same page. onCreate copies
 * the page's fields and onCreateView applies them to the views. Pressing start records the app as
 * installed and moves from the guide to MainActivity.
 */
package ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.SettingsStore;

import guide.GuidePage;

import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.core.R;
import com.tool.android.global.PlaceholderFragment;

public class GuideFragment extends PlaceholderFragment {

	public int backgroundRes;
	public int imageRes;
	public int titleRes;
	public int describeRes;
	public boolean showStartButton;
	
	public ImageView contentImage;
	public TextView titleText;
	public TextView describeText;
	public Button startButton;
	
	/** The framework re-creates the fragment through this constructor, with the arguments it had. */
	public GuideFragment(){
	}

	/**
	 * Stores the page in the arguments bundle under "page", the same key onCreate reads back.
	 */
	public GuideFragment(GuidePage page){
		Bundle arguments = new Bundle();
		arguments.putSerializable("page", page);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Expects the arguments set by the GuidePage constructor; the values are copied into
		// fields so onCreateView can use them.
		GuidePage page = (GuidePage) getArguments().getSerializable("page");
		this.backgroundRes = page.backgroundRes;
		this.imageRes = page.imageRes;
		this.titleRes = page.titleRes;
		this.describeRes = page.describeRes;
		this.showStartButton = page.showStartButton;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		view.setBackgroundResource(this.backgroundRes);
		
		bindViews(view);
		contentImage.setImageResource(imageRes);
		titleText.setText(titleRes);
		describeText.setText(describeRes);

		if(this.showStartButton)
			startButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onStartClicked(v);
				}
			});
		else{
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			startButton.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	private void onStartClicked(View view) {
		// set install flag
		SettingsStore.getInstance(getActivity()).setAlreadyInstall(true);
		
		// goto main activity
		startActivity(new Intent(getActivity(), MainActivity.class));
		// Finishing the host activity takes the guide off the back stack, so Back from
		// MainActivity does not return here.
		getActivity().finish();
	}
	
	public final void bindViews(View view){
		this.contentImage = (ImageView) view.findViewById(R.id.content_iv);
		this.titleText = (TextView) view.findViewById(R.id.title_tv);
		this.describeText = (TextView) view.findViewById(R.id.describe_tv);
		this.startButton = (Button) view.findViewById(R.id.start_btn);
	}
}
