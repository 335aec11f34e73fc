/*
 * Shows the detail page of one item whose page address arrives in the "url" intent extra. The page
 * is fetched with a GET through RequestNetwork and parsed with Jsoup. The header image, title and
 * category are filled in, and the play links are turned into title/url maps in LinkMap. A
 * RecyclerView shows those maps, and tapping a row opens BtnsActivity with that row's url. Banner
 * ads and an interstitial load alongside, and the banners follow the activity's pause, resume and
 * destroy calls.
 */
package com.a.alpharelaxes;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.jsoup.Jsoup;

public class ViewActivity extends AppCompatActivity {
	
	private String categoryName = "";
	/**
	 * Holds the most recently built link entry. Each iteration assigns a new map before filling
	 * it, so entries already in LinkMap are never overwritten.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	
	private String tags = "";
	private String title = "";
	/**
	 * Shared list of link entries, each with a "url" and a "title" key. The response listener
	 * fills it and the adapter reads it by reference.
	 */
	private ArrayList<HashMap<String, Object>> LinkMap = new ArrayList<>();
	
	/**
	 * One Intent reused for every row click. Each click resets its class and overwrites its "url"
	 * extra before starting BtnsActivity.
	 */
	private Intent to = new Intent();
	
	private InterstitialAd ad;
	private String _ad_unit_id;
	private FullScreenContentCallback _ad_full_screen_content_callback;
	private InterstitialAdLoadCallback _ad_interstitial_ad_load_callback;
	
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	private AppBarLayout _app_bar;
	
	private LinearLayout linear1;
	private LinearLayout linear3;
	private LinearLayout linear7;
	private LinearLayout linear8;
	private LinearLayout linear4;
	private LinearLayout linear6;
	private ImageView imageview1;
	private TextView textview1;
	private AdView adview1;
	private RecyclerView recyclerview1;
	private LinearLayout linear9;
	private AdView adview2;
	
	private RequestNetwork reqNetwork;
	private RequestNetwork.RequestListener _reqNetwork_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.view);
		// initialize must run before initializeLogic, because initializeLogic uses the views, the
		// request listener and the ad callbacks that initialize creates.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		com.google.android.gms.ads.MobileAds.initialize(this);
		// Set before initializeLogic, which passes this id to InterstitialAd.load.
		_ad_unit_id = "ca-app-pub-0000000000000000/0000000000";
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		linear1 = findViewById(R.id.linear1);
		linear3 = findViewById(R.id.linear3);
		linear7 = findViewById(R.id.linear7);
		linear8 = findViewById(R.id.linear8);
		linear4 = findViewById(R.id.linear4);
		linear6 = findViewById(R.id.linear6);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		adview1 = findViewById(R.id.adview1);
		recyclerview1 = findViewById(R.id.recyclerview1);
		linear9 = findViewById(R.id.linear9);
		adview2 = findViewById(R.id.adview2);
		reqNetwork = new RequestNetwork(this);
		
		_reqNetwork_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				// Clearing first means a repeated response rebuilds the list instead of appending
				// duplicate entries.
				LinkMap.clear();
				try {
					org.jsoup.nodes.Document doc = Jsoup.parse(_response);
					
					org.jsoup.select.Elements img = doc.getElementsByClass("media-left");
					org.jsoup.select.Elements desc = doc.getElementsByClass("media-body");
					
					org.jsoup.select.Elements playTabs = doc.getElementsByClass("ff-playurl-tab-1");
					// The header fields sit in their own try so that a missing image or
					// description does not stop the link extraction below. If this block fails
					// before categoryName is set, categoryName stays empty and every link is
					// listed as an episode.
					try {
						org.jsoup.nodes.Document image = Jsoup.parse(img.get(0).toString());
						org.jsoup.select.Elements imagetags = image.getElementsByTag("img");
						
						Glide.with(getApplicationContext()).load(Uri.parse("http://zegomovie.com"+imagetags.get(0).attr("data-original"))).into(imageview1);
						org.jsoup.nodes.Document body = Jsoup.parse(desc.get(0).toString());
						org.jsoup.select.Elements titleLinks = body.getElementsByTag("a");
						org.jsoup.select.Elements details = body.getElementsByTag("dd");
						// The fourth dd element of the description holds the category. The text of
						// its first link becomes categoryName and the screen title.
						org.jsoup.nodes.Document categoryDetail = Jsoup.parse(details.get(3).toString());
						org.jsoup.select.Elements category = categoryDetail.getElementsByTag("a");
						
						categoryName = category.get(0).text();
						textview1.setText(titleLinks.get(0).text());
						setTitle(categoryName);
						_round_image(imageview1);
					} catch (Exception e) {
					}
					
					
					
					// If the page has no element with the play-tab class, get(0) throws, and the
					// outer catch leaves LinkMap empty.
					org.jsoup.nodes.Document playTab = Jsoup.parse(playTabs.get(0).toString());
					org.jsoup.select.Elements episodeLinks = playTab.getElementsByTag("a");
					// A category starting with "M" gets a single link; any other lists every episode
					if (!categoryName.isEmpty() && categoryName.substring(0, 1).trim().equals("M")) {
						map = new HashMap<>();
						// Each href is relative, so it is prefixed with the site's base address to
						// form the full url.
						map.put("url", "http://zegomovie.com".concat(episodeLinks.get(0).attr("href")));
						map.put("title", "Watch & Download");
						LinkMap.add(map);
						recyclerview1.setAdapter(new Recyclerview1Adapter(LinkMap));
					}
					else {
						for(int _repeat = 0; _repeat < episodeLinks.size(); _repeat++) {
							map = new HashMap<>();
							map.put("url", "http://zegomovie.com".concat(episodeLinks.get(_repeat).attr("href")));
							// The link text becomes the episode label. For example, a link reading
							// "3" shows as "Episode 3".
							map.put("title", "Episode ".concat(episodeLinks.get(_repeat).text()));
							LinkMap.add(map);
							recyclerview1.setAdapter(new Recyclerview1Adapter(LinkMap));
						}
					}
					
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				
			}
		};
		
		_ad_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// Keeps the loaded interstitial in the field. The banners are then requested
				// again, so they load a second time after initializeLogic's first requests.
				ad = interstitialAd;
				AdRequest adRequest = new AdRequest.Builder().build();
				adview1.loadAd(adRequest);
				AdRequest adRequest1 = new AdRequest.Builder().build();
				adview2.loadAd(adRequest1);
			}
			
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
			}
		};
		
		_ad_full_screen_content_callback = new FullScreenContentCallback() {
			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
			}
			
			@Override
			public void onAdDismissedFullScreenContent() {
				
			}
			
			@Override
			public void onAdShowedFullScreenContent() {
				
			}
		};
	}
	
	private void initializeLogic() {
		// Rounds only the top corners by 20, giving linear4 a white panel with a square bottom
		// edge.
		_shape(20, 20, 0, 0, "#ffffff", "#ffffff", 1, linear4);
		_shape(0, 0, 0, 0, "#ffffff", "#ffffff", 1, linear6);
		reqNetwork.startRequestNetwork("GET", getIntent().getStringExtra("url"), "", _reqNetwork_request_listener);
		// The layout manager is set here, and the adapter is set later in the response listener
		// once links exist.
		recyclerview1.setLayoutManager(new LinearLayoutManager(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		adview1.loadAd(adRequest);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview2.loadAd(adRequest1);
		InterstitialAd.load(this, _ad_unit_id, new AdRequest.Builder().build(), _ad_interstitial_ad_load_callback);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adview1 != null) {
			adview1.destroy();
		}
		if (adview2 != null) {
			adview2.destroy();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (adview1 != null) {
			adview1.pause();
		}
		if (adview2 != null) {
			adview2.pause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adview1 != null) {
			adview1.resume();
		}
		if (adview2 != null) {
			adview2.resume();
		}
	}
	
	/**
	 * Binds each LinkMap entry to a row from R.layout.epi. The row's text is the entry's "title",
	 * and a tap forwards the entry's "url".
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			// Stores the caller's list itself, so later additions to LinkMap show up once the
			// adapter is notified or replaced.
			_data = _arr;
		}
		
		@Override
		public Recyclerview1Adapter.ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			View _v = _inflater.inflate(R.layout.epi, null);
			// The row is inflated without a parent, so its layout params are set here to fill the
			// width and wrap the content.
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			// These locals come from the row view and shadow the activity fields of the same
			// names.
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final AdView adview1 = _view.findViewById(R.id.adview1);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			
			textview1.setText(_data.get(_position).get("title").toString());
			
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					to.setClass(getApplicationContext(), BtnsActivity.class);
					// _position is captured when the row is bound, so the click uses the entry
					// that was shown at bind time.
					to.putExtra("url", _data.get(_position).get("url").toString());
					startActivity(to);
				}
			});
			_CardView(linear1, 10, 20);
			// The font is loaded from assets again on every bind.
			textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/righteous.ttf"), Typeface.BOLD);
			android.view.animation.Animation aniTop = android.view.animation.AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
			aniTop.setDuration(300);
			linear1.startAnimation(aniTop);
			// Shows an in-row banner on every fifth position except the first. For example,
			// positions 5, 10 and 15 get a banner, while 0 (which is divisible by 5) and the
			// others hide it with GONE so they take no space.
			if (_position % 5 == 0 && 1 < _position) {
				AdRequest adRequest = new AdRequest.Builder().build();
				adview1.loadAd(adRequest);
				adview1.setVisibility(View.VISIBLE);
			}
			else {
				adview1.setVisibility(View.GONE);
			}
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	/**
	 * Gives a view a light grey rounded background, with _round as the corner radius in pixels and
	 * _shadow as its elevation.
	 */
	public void _CardView(final View _view, final double _shadow, final double _round) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			_view.setElevation((float)_shadow);
		}
		android.graphics.drawable.GradientDrawable gg = new android.graphics.drawable.GradientDrawable();
		gg.setColor(Color.parseColor("#F5F5F5"));
		gg.setCornerRadius((float)_round);
		_view.setBackground(gg);
	}
	
	
	public void _round_image(final ImageView _image) {
		android.graphics.drawable.GradientDrawable gg=new android.graphics.drawable.GradientDrawable();
		gg.setColor(android.R.color.transparent);
		gg.setCornerRadius(20);
		// Clipping to the outline makes the image follow the rounded background's corners.
		_image.setClipToOutline(true);
		_image.setBackground(gg);
	}
	
	
	/**
	 * Builds a rectangle background with its own radius per corner. The radii array takes an x/y
	 * pair per corner, in the order top-left, top-right, bottom-right, bottom-left, so each input
	 * is written twice. The stroke width is truncated to whole pixels, and both color strings must
	 * be in a format Color.parseColor accepts, or it throws.
	 */
	public void _shape(final double _tl, final double _tr, final double _br, final double _bl, final String _color, final String _stroke_color, final double _stroke, final View _view) {
		android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable();
		
		SketchUi.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
		SketchUi.setCornerRadii(new float[]{(float) (_tl),(float) (_tl),(float) (_tr),(float) (_tr),(float) (_br),(float) (_br),(float) (_bl),(float) (_bl)});
		SketchUi.setColor(Color.parseColor(_color));
		SketchUi.setStroke((int) _stroke, Color.parseColor(_stroke_color));
		_view.setBackground(SketchUi);
		
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The result lies in the inclusive range from _min to _max. For example, _min 1 and _max 6
		// gives nextInt(6) + 1, which is a value from 1 to 6. The range must be non-empty, or
		// nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) { 
		ArrayList<Double> result = new ArrayList<>(); 
		android.util.SparseBooleanArray arr = _list.getCheckedItemPositions(); 
		for (int i = 0; i < arr.size(); i++) { 
			if (arr.valueAt(i)) 
			result.add((double)arr.keyAt(i)); 
		} 
		return result; 
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent units to pixels using the display density. For example, 10
		// at density 2.0 gives 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
