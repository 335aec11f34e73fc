/*
 * Shows one video page and offers to watch or download it. On start it fetches the page URL from
 * the launching intent and parses the HTML with Jsoup. From it, it pulls a player JSON, whose
 * "url" key is the stream link, and a download link, and fills the views with these and a title
 * cut from the link. At the same time it asks ip-api.com for the device's country; the text stored
 * in textview6 decides whether the two buttons go through Unity Ads or AdMob interstitials.
 * Watching ends by starting PlyActivity, and downloading hands textview4's link to
 * DownloadManager, so both depend on the page reply having arrived.
 */
package com.a.alpharelaxes;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class BtnsActivity extends AppCompatActivity {
	
	private String tags = "";
	private String title = "";
	/**
	 * Player JSON from the page, read by both watch dialogs for its "url" key; a successful Gson
	 * parse replaces the whole map, while a failed one leaves the earlier value in place.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private String result = "";
	/**
	 * Length of the name in textview5, kept as a double so halving it below can give a fraction
	 * before the int cast.
	 */
	private double nameLength = 0;
	private double titleLength = 0;
	private double n3 = 0;
	/**
	 * Country reply from ip-api.com as a map; reset on each reply before parsing.
	 */
	private HashMap<String, Object> Country = new HashMap<>();
	private HashMap<String, Object> Country1 = new HashMap<>();
	/**
	 * One intent reused for every launch of PlyActivity; each launch overwrites the same extras.
	 */
	private Intent toPlay = new Intent();
	
	private LinearLayout linear1;
	private TextView textview1;
	private TextInputLayout textinputlayout1;
	private TextView textview2;
	private MaterialButton materialbutton1;
	private MaterialButton materialbutton2;
	private AdView adview1;
	private LinearLayout linear2;
	private EditText edittext1;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private TextView textview6;
	
	private RequestNetwork reqNetwork;
	private RequestNetwork get_country;
	private RequestNetwork.RequestListener _reqNetwork_request_listener;
	private RequestNetwork.RequestListener _get_country_request_listener;
	/**
	 * Interstitial behind the watch button, and ad1 below is behind the download button; both load
	 * with the same unit id and stay null until their load callback runs.
	 */
	private InterstitialAd ad;
	private String _ad_unit_id;
	private InterstitialAd ad1;
	private InterstitialAdLoadCallback _ad_interstitial_ad_load_callback;
	private FullScreenContentCallback _ad_full_screen_content_callback;
	private InterstitialAdLoadCallback _ad1_interstitial_ad_load_callback;
	private FullScreenContentCallback _ad1_full_screen_content_callback;
	/**
	 * Shared by both Unity placements: a successful load at once shows that same placement, so
	 * each press in the Unity branch means load then show; a failed load only toasts the placement
	 * id and error.
	 */
	private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
		public void onUnityAdsAdLoaded(String _placementId) {

			UnityAds.show(BtnsActivity.this,_placementId,new UnityAdsShowOptions(), showListener);
		}
		public void onUnityAdsFailedToLoad(String _placementId, UnityAds.UnityAdsLoadError _error, String _message) {
			SketchwareUtil.showMessage(getApplicationContext(), _placementId.concat(":".concat(_error.toString())));
		}
	};
	/**
	 * Only the completion callback acts. The rewarded placement opens the download dialog only
	 * when the state is COMPLETED, while any other placement, here the interstitial, opens the
	 * watch dialog whatever the completion state.
	 */
	private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
		public void onUnityAdsShowFailure(String _placementId, UnityAds.UnityAdsShowError _error, String _message) {
			SketchwareUtil.showMessage(getApplicationContext(), _placementId.concat(":".concat(_error.toString())));
		}
		public void onUnityAdsShowStart(String _placementId) {
		}
		public void onUnityAdsShowClick(String _placementId) {
		}
		public void onUnityAdsShowComplete(String _placementId, UnityAds.UnityAdsShowCompletionState _state) {
			if (_placementId.equals("Rewarded_Android")) {
				if (_state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
					SketchwareUtil.showMessage(getApplicationContext(), "Rewarded Complete");
					{
						MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(BtnsActivity.this);
						dialog.setTitle("Hello User!");
						dialog.setIcon(R.drawable.alpha);
						dialog.setMessage("You want to download this video?");
						dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
								// The file name comes from edittext1, which the page parse
								// prefills with the cut title and the user may edit; the URL is
								// the parsed download link in textview4.
								_downloadFileToFolder(edittext1.getText().toString(), "Alpha Relaxes", textview4.getText().toString());
								_custom_toasts("  Downloading....  ", "#1a237e", 10, "#ff0000");
							}
						});
						dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
						dialog.show();
					}
				}
			}
			else {
				SketchwareUtil.showMessage(getApplicationContext(), "Interstitial Complete");
				{
					MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(BtnsActivity.this);
					dialog.setTitle("Hello User!");
					dialog.setIcon(R.drawable.alpha);
					dialog.setMessage("You want to watch this video?");
					dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
							// Only the page parse in the request listener puts "url" in map; until
							// then there is nothing to play.
							if (map.get("url") == null) {
								SketchwareUtil.showMessage(getApplicationContext(), "No Video Link!");
								return;
							}
							// PlyActivity gets the stream link, the shown title and the download
							// link under the keys "url", "title" and "down".
							toPlay.setClass(getApplicationContext(), PlyActivity.class);
							toPlay.putExtra("url", map.get("url").toString());
							toPlay.putExtra("title", textview1.getText().toString());
							toPlay.putExtra("down", textview4.getText().toString());
							startActivity(toPlay);
						}
					});
					dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
						}
					});
					dialog.show();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.btns);
		// initialize must run before initializeLogic, because it binds the views and builds the
		// listeners and ad callbacks that initializeLogic passes to the requests and ad loads.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		// Set before initializeLogic, which passes this unit id to both interstitial loads.
		_ad_unit_id = "ca-app-pub-0000000000000000/0000000000";
		
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		textview1 = (TextView) findViewById(R.id.textview1);
		textinputlayout1 = (TextInputLayout) findViewById(R.id.textinputlayout1);
		textview2 = (TextView) findViewById(R.id.textview2);
		materialbutton1 = (MaterialButton) findViewById(R.id.materialbutton1);
		materialbutton2 = (MaterialButton) findViewById(R.id.materialbutton2);
		adview1 = (AdView) findViewById(R.id.adview1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		textview6 = (TextView) findViewById(R.id.textview6);
		// One RequestNetwork per request, each with its own listener, so the page reply and the
		// country reply never share a callback.
		reqNetwork = new RequestNetwork(this);
		get_country = new RequestNetwork(this);
		
		materialbutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The country text is compared exactly; before the ip-api reply arrives textview6
				// is still empty, so an early press takes the AdMob branch.
				if (textview6.getText().toString().equals("Myanmar")) {
					UnityAds.load("Interstitial_Android",loadListener);
					_custom_toasts("\u1005\u1000\u1039\u1000\u1014\u103a\u1037\u1021\u1014\u100a\u103a\u1038\u1004\u101a\u103a\u200b\u1005\u1031\u102c\u1004\u103a\u1037\u1015\u102b", "#D50000", 10, "#000000");
				}
				else {
					// Others
					if (ad != null) {
						ad.show(BtnsActivity.this);
					} else {
						SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd ad hasn't been loaded yet!");
					}
					if (ad != null) {
						ad.setFullScreenContentCallback(_ad_full_screen_content_callback);
					} else {
						SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd ad hasn't been loaded yet!");
					}
					{
						MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(BtnsActivity.this);
						dialog.setTitle("Hello User!");
						dialog.setIcon(R.drawable.alpha);
						dialog.setMessage("You want to watch this video?");
						dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
								if (map.get("url") == null) {
									SketchwareUtil.showMessage(getApplicationContext(), "No Video Link!");
									return;
								}
								toPlay.setClass(getApplicationContext(), PlyActivity.class);
								toPlay.putExtra("url", map.get("url").toString());
								toPlay.putExtra("title", textview1.getText().toString());
								toPlay.putExtra("down", textview4.getText().toString());
								startActivity(toPlay);
							}
						});
						dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
							}
						});
						dialog.show();
					}
				}
			}
		});
		
		materialbutton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (textview6.getText().toString().equals("Myanmar")) {
					// Download in the Unity branch goes through the rewarded placement, whose
					// COMPLETED state in showListener opens the download dialog.
					UnityAds.load("Rewarded_Android",loadListener);
					_custom_toasts("\u1005\u1000\u1039\u1000\u1014\u103a\u1037\u1021\u1014\u100a\u103a\u1038\u1004\u101a\u103a\u200b\u1005\u1031\u102c\u1004\u103a\u1037\u1015\u102b", "#D50000", 10, "#000000");
				}
				else {
					// Others
					if (ad1 != null) {
						ad1.show(BtnsActivity.this);
					} else {
						SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd ad1 hasn't been loaded yet!");
					}
					if (ad1 != null) {
						ad1.setFullScreenContentCallback(_ad1_full_screen_content_callback);
					} else {
						SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd ad1 hasn't been loaded yet!");
					}
					{
						MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(BtnsActivity.this);
						dialog.setTitle("Hello User!");
						dialog.setIcon(R.drawable.alpha);
						dialog.setMessage("You want to download this video?");
						dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
								_downloadFileToFolder(edittext1.getText().toString(), "Alpha Relaxes", textview4.getText().toString());
								_custom_toasts("  Downloading....  ", "#1a237e", 10, "#ff0000");
							}
						});
						dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
							}
						});
						dialog.show();
					}
				}
			}
		});
		
		_reqNetwork_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				try {
					org.jsoup.nodes.Document parsedHtml = Jsoup.parse(_response);
					org.jsoup.nodes.Element player = parsedHtml.getElementById("cms_player");
					org.jsoup.select.Elements lists = parsedHtml.getElementsByTag("ul");
					// With no "cms_player" element, player is null and this throws into the
					// outer catch, so no field from this response is set.
					org.jsoup.nodes.Document playerHtml = Jsoup.parse(player.toString());
					Elements scripts = playerHtml.getElementsByTag("script");
					try {
						// The script tag becomes JSON by cutting the fixed "<script>var cms_player
						// =" prefix and the closing ";</script>" and trimming, so '<script>var
						// cms_player = {"url":"x"};</script>' becomes '{"url":"x"}'. A parse
						// failure or a missing "url" is swallowed here, so the download link below
						// is still taken.
						map = new Gson().fromJson(scripts.get(0).toString().replace("<script>var cms_player =", "").replace(";</script>", "").trim(), new TypeToken<HashMap<String, Object>>(){}.getType());
						textview3.setText(map.get("url").toString());
					} catch (Exception e) {
						
					}
					// The download link sits in the onclick attribute of the first div in the
					// second li of the third ul; a page with fewer lists or items throws, is
					// caught below, and leaves the title as "No Download Link!".
					org.jsoup.nodes.Document thirdList = Jsoup.parse(lists.get(2).toString());
					Elements listItems = thirdList.getElementsByTag("li");
					org.jsoup.nodes.Document secondItem = Jsoup.parse(listItems.get(1).toString());
					Elements divs = secondItem.getElementsByTag("div");
					// Strips the call wrapper, so onclick="download('X')" yields X.
					textview4.setText(divs.get(0).attr("onclick").replace("download('", "").replace("')", "").trim());
					// The name is the link with a fixed host prefix, every slash and ".mp4"
					// removed.
					textview5.setText(textview4.getText().toString().replace("http://www.zegomovie.com/Download/", "").replace("/", "").replace(".mp4", "").trim());
					nameLength = textview5.getText().toString().length();
					// The title is the first half of the name, rounded down by the int cast: a
					// 13-character name gives 6.5, so substring keeps the first 6 characters; an
					// empty name gives an empty title.
					titleLength = nameLength / 2;
					textview1.setText(textview5.getText().toString().substring(0, (int)(titleLength)));
					// Prefills the download file name with the title.
					edittext1.setText(textview1.getText().toString());
				} catch (Exception e) {
					
				}
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				
			}
		};
		
		_get_country_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				Country = new HashMap<>();
				// A failure reply without "country", or a body that is not JSON, leaves textview6
				// empty, so the buttons take the AdMob branch.
				try {
					Country = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// Both branches store the same country text, so textview6 holds whatever
					// country the service reports, and only the exact text "Myanmar" changes what
					// the buttons do.
					if (Country.get("country").toString().equals("Myanmar")) {
						textview6.setText(Country.get("country").toString());
					}
					else {
						textview6.setText(Country.get("country").toString());
					}
				} catch (Exception e) {
					
				}
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				
			}
		};
		
		// Stores the loaded ad in the field the watch button reads; a failed load only toasts the
		// SDK message.
		_ad_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				ad = interstitialAd;
			}
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				SketchwareUtil.showMessage(getApplicationContext(), loadAdError.getMessage());
			}
		};
		
		_ad_full_screen_content_callback = new FullScreenContentCallback() {
			@Override
			public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
			}
			@Override
			public void onAdDismissedFullScreenContent() {
			}
			@Override
			public void onAdShowedFullScreenContent() {
			}
		};
		
		// A failed ad1 load is silent, so the download button keeps reporting that ad1 hasn't
		// loaded.
		_ad1_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				ad1 = interstitialAd;
			}
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
			}
		};
		
		_ad1_full_screen_content_callback = new FullScreenContentCallback() {
			@Override
			public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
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
		// Both network requests start here; their replies arrive later on the listeners built in
		// initialize, after the view setup below has already run.
		get_country.startRequestNetwork(RequestNetworkController.GET, "http://ip-api.com/json", "", _get_country_request_listener);
		textview2.setText("Watch and Download \u1000\u102d\u102f \u101c\u103d\u101a\u103a\u1000\u1030\u1005\u103d\u102c\u1015\u103c\u102f\u101c\u102f\u1015\u103a\u1014\u102d\u102f\u1004\u103a\u1015\u102b\u101e\u100a\u103a\u104b");
		textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pyidaungsu_nomal.ttf"), Typeface.NORMAL);
		// The page URL comes only from the launching intent's "url" extra.
		reqNetwork.startRequestNetwork(RequestNetworkController.GET, getIntent().getStringExtra("url"), "", _reqNetwork_request_listener);
		// Rounds only the top two corners of linear1 to 100px, with a 1px stroke in the fill
		// color.
		_shape(100, 100, 0, 0, "#607d8b", "#607d8b", 1, linear1);
		// linear2 is hidden and nothing here shows it again.
		linear2.setVisibility(View.GONE);
		textinputlayout1.setBoxStrokeColor(0xFFD50000);
		textinputlayout1.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
		textinputlayout1.setBoxCornerRadii(5, 5, 5, 5);
		textinputlayout1.setCounterEnabled(true);
		// This text stays unless the page parse reaches the line that sets textview1.
		textview1.setText("No Download Link!");
		// _UnityAds passes !_productionMode as the test-mode flag, so true here starts Unity Ads
		// with test mode off.
		_UnityAds("YOUR_UNITY_GAME_ID", true);
		// Banner ad, paused, resumed and destroyed with the activity in the lifecycle methods
		// below.
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest2);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		// Both interstitial loads are asynchronous; each ad field is set only when its load
		// callback runs.
		InterstitialAd.load(this, _ad_unit_id, adRequest1, _ad_interstitial_ad_load_callback);
		if (ad != null) {
			ad.setFullScreenContentCallback(_ad_full_screen_content_callback);
		} else {
			SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd ad hasn't been loaded yet!");
		}
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, _ad_unit_id, adRequest, _ad1_interstitial_ad_load_callback);
		if (ad1 != null) {
			ad1.setFullScreenContentCallback(_ad1_full_screen_content_callback);
		} else {
			SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd ad1 hasn't been loaded yet!");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adview1 != null) {
			adview1.destroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adview1 != null) {
			adview1.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adview1 != null) {
			adview1.resume();
		}
	}
	
	
	/**
	 * Inflates custom_toast and shows it for LENGTH_LONG, then gives its linear1 a background with
	 * the given fill, corner radius and a 5px stroke. _bg and _stroke must be colors
	 * Color.parseColor accepts, such as "#1a237e", or it throws IllegalArgumentException.
	 */
	public void _custom_toasts(final String _text, final String _bg, final double _radius, final String _stroke) {
		View view = getLayoutInflater().inflate(R.layout.custom_toast,null);
		TextView txt = (TextView) view.findViewById(R.id.textview1);
		txt.setText(_text);
		LinearLayout img = (LinearLayout) view.findViewById(R.id.linear1);
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_bg));
		gd.setCornerRadius((int)_radius);
		gd.setStroke(5, Color.parseColor(_stroke));
		img.setBackground(gd);
	}
	
	
	/**
	 * setCornerRadii takes x/y pairs for top-left, top-right, bottom-right, bottom-left in that
	 * order.
	 */
	public void _shape(final double _topLeft, final double _topRight, final double _bottomRight, final double _bottomLeft, final String _color, final String _stroke, final double _border, final View _widget) {
		android.graphics.drawable.GradientDrawable gg = new android.graphics.drawable.GradientDrawable();
		gg.setShape(GradientDrawable.RECTANGLE);
		// Each radius is written twice, as x and y, so every corner is a circular arc.
		gg.setCornerRadii(new float[]{
		                  (float)_topLeft,(float)(_topLeft),(float)_topRight,(float)(_topRight),(float)_bottomRight,(float)(_bottomRight),(float)_bottomLeft,(float)(_bottomLeft)});
		gg.setColor(Color.parseColor(_color));
		gg.setStroke((int)_border, Color.parseColor(_stroke));
		_widget.setBackground(gg);
	}
	
	
	/**
	 * The extension comes from the URL, so a link ending in ".mp4" with file name "A" saves as
	 * Download/Alpha Relaxes/A.mp4. Any exception on the way, such as from a URL DownloadManager
	 * rejects, is shown as a toast and is not thrown on.
	 */
	public void _downloadFileToFolder(final String _fileName, final String _folder, final String _fileUrl) {
		try {
			String fileExtension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(_fileUrl);
			android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(android.net.Uri.parse(_fileUrl));
			request.setTitle(_fileName);
			// The MIME type is looked up from that same extension and is null when the extension
			// is unknown.
			request.setMimeType(android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension));
			request.allowScanningByMediaScanner();
			request.setAllowedOverMetered(true);
			request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// Save the file to the specified folder in the public directory
			request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, File.separator + _folder + File.separator + _fileName + "." + fileExtension);
			// Get the download manager service
			android.app.DownloadManager downloadManager = (android.app.DownloadManager) getSystemService(android.content.Context.DOWNLOAD_SERVICE);
			// enqueue only queues the request; the system notification reports progress and shows
			// again when the download completes.
			downloadManager.enqueue(request);
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), e.toString());
		}
	}
	
	
	/**
	 * Gives the image a 20px rounded background and clips the view to its outline.
	 */
	public void _round_image(final ImageView _image) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(android.R.color.transparent);
		gd.setCornerRadius(20);
		_image.setClipToOutline(true);
		_image.setBackground(gd);
	}
	
	
	/**
	 * The outcome is only reported as a toast; the button handlers call UnityAds.load without
	 * checking whether initialization has finished.
	 */
	public void _UnityAds(final String _UnityID, final boolean _productionMode) {
		UnityAds.initialize(BtnsActivity.this,_UnityID,!_productionMode, new IUnityAdsInitializationListener() {
			public void onInitializationComplete() {
				SketchwareUtil.showMessage(getApplicationContext(), "SDK successfully");
			}

			public void onInitializationFailed(UnityAds.UnityAdsInitializationError _error, String _message) {
				SketchwareUtil.showMessage(getApplicationContext(), _error.toString());
			}
		});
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
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// The checked-state array can keep positions mapped to false, so only the true entries are
		// copied, as doubles.
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the display density: 10 at density 2.0 gives 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
