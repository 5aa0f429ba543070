/*
 * Lets the user compose or edit a buy-request or for-sale listing with up to three target cities,
 * a car model, a description, a contact and, for the sale variant, up to three pictures. initViews
 * reads the sale type and any listing being edited from the intent and finds the views. initData
 * then pre-fills them from that listing or from a saved default contact, so it relies on initViews
 * having run first. Every choice is kept as a view tag: picker pages return through
 * onActivityResult, which rewrites those tags. toSubmit validates the tags, builds a query string
 * and passes it to DataManagement, and loadData handles the publish result.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welretec.zcore.bitmap.ImageLoader;
import cn.welretec.zcore.bitmap.SelfImageLoader;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.commonlib.util.UrlCodec;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcAccountContent;
import com.cyderix.tao.entlty.TcCarSourceImg;
import com.cyderix.tao.entlty.TcCity;
import com.cyderix.tao.entlty.TcContact;
import com.cyderix.tao.entlty.TcModels;
import com.cyderix.tao.entlty.TcMyBuySellInfo;
import com.cyderix.tao.entlty.TcMyLocation;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.ImageTools;

public class ForSalePublishPage extends BaseActivity {

	/**
	 * Read from the intent with a default of 0; 0 selects the buy-request variant (no picture row,
	 * bid parameter, request title) and any other value the sale variant.
	 */
	private int saleType;
	/**
	 * Listing being edited, or null for a new one; null also makes toSubmit send action=add with a
	 * zero id.
	 */
	private TcMyBuySellInfo editInfo;

	private View rootView;
	/**
	 * Each city slot keeps its city id as the tag, and a null tag means the slot is empty;
	 * selectedCityView remembers which slot the next picker result or replace menu applies to.
	 */
	TextView cityView1, cityView2, selectedCityView;
	private TextView cityView3;
	private TextView carView;
	private TextView descriptView;
	private TextView contactView;

	/**
	 * Picture slot (0 to 2) being acted on; toAddPic1–3 set it and getPicMenu and onActivityResult
	 * read it.
	 */
	int picIndex;
	/**
	 * Each picture view's tag holds its TcCarSourceImg, or null when the slot is empty;
	 * uploadStateViews shares the same index.
	 */
	ImageView[] picViews = new ImageView[3];
	TextView[] uploadStateViews = new TextView[3];

	private SelfImageLoader imageLoader;

	private RelativeLayout picMenuView, replaceMenuView;

	private final View.OnClickListener picMenuListener = new PicMenuClickListener(this);

	private final View.OnClickListener replaceMenuListener = new ReplaceMenuClickListener(this);

	/**
	 * Inflates the bottom menu only once and caches it, relabelling the first two buttons as
	 * replace and delete; all three buttons report to replaceMenuListener.
	 */
	private View getReplaceMenu() {
		if (replaceMenuView != null) {
			return replaceMenuView;
		}

		replaceMenuView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.choose_avatar, null);

		Button albumView = (Button) replaceMenuView.findViewById(R.id.choose_album);
		albumView.setText("替换");
		albumView.setOnClickListener(replaceMenuListener);

		Button camView = (Button) replaceMenuView.findViewById(R.id.choose_cam);
		camView.setText("删除");
		camView.setOnClickListener(replaceMenuListener);

		Button cancelView = (Button) replaceMenuView.findViewById(R.id.choose_cancel);
		cancelView.setOnClickListener(replaceMenuListener);

		replaceMenuView.setGravity(Gravity.BOTTOM);

		return replaceMenuView;
	}

	private void showPicture(ImageView iconView, TextView uploadStateView) {
		TcCarSourceImg img = (TcCarSourceImg) iconView.getTag();

		if (!TextUtils.isEmpty(img.PicturePathBig)) {
			Bitmap bmp = null;

			if (img.PicturePathBig.startsWith("http://")) {
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(iconView, R.drawable.default_image,
						R.drawable.default_image);
				imageLoader.get(img.PicturePathBig, listener);
			} else {
				try {
					bmp = ImageTools.getImageBitmap(img.PicturePathBig, true);
				} catch (OutOfMemoryError error) {
					System.gc();
				} catch (Exception e) {
				}

				if (bmp != null && !bmp.isRecycled()) {
					iconView.setImageBitmap(bmp);
				}
			}
		}

		img.updateUploadState(this, this, uploadStateView);
	}

	/**
	 * selectedCityView is set before branching so either route knows the slot; a slot that already
	 * holds a city opens the replace/delete menu, while an empty slot or a null view opens the
	 * city list with request code 400.
	 */
	private void chooseCity(TextView textView) {
		if(textView != null){
			selectedCityView = textView;

			Object tag = textView.getTag();
			if (tag != null) {
				DialogManagement.getInstance().showBottomDialog(rootView, getReplaceMenu());
				return;
			}
		}

		Intent intent = new Intent(this, CommonListPage.class);
		intent.putExtra("selected_sub_page_state", "城市选择");
		intent.putExtra("selected_sub_page_param", 400);
		startActivityForResult(intent, 400);
	}

	private void showPicMenu(boolean isAdd) {
		DialogManagement.getInstance().showBottomDialog(rootView, getPicMenu(isAdd));
	}

	/**
	 * With isAdd false the current slot's image is read from its tag. Both buttons get a null tag
	 * for an empty slot (or click type 666) and the image otherwise, so the listener can tell
	 * adding from replacing; the layout is inflated once but texts and tags are reset on every
	 * call.
	 */
	private View getPicMenu(boolean isAdd) {
		TcCarSourceImg img = null;
		if (!isAdd) {
			img = (TcCarSourceImg) picViews[picIndex].getTag();
		}

		if (picMenuView == null) {
			picMenuView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.choose_avatar, null);
			picMenuView.setGravity(Gravity.BOTTOM);
		}

		// click type 666 marks an empty slot that still has to be filled
		Button albumView = (Button) picMenuView.findViewById(R.id.choose_album);
		albumView.setText(img == null || img.imgClickType == 666 ? "本地相册" : "替换照片");
		albumView.setTag(img == null || img.imgClickType == 666 ? null : img);
		albumView.setOnClickListener(picMenuListener);

		Button camView = (Button) picMenuView.findViewById(R.id.choose_cam);
		camView.setText(img == null || img.imgClickType == 666 ? "相机拍摄" : "删除");
		camView.setTag(img == null || img.imgClickType == 666 ? null : img);
		camView.setOnClickListener(picMenuListener);

		Button cancelView = (Button) picMenuView.findViewById(R.id.choose_cancel);
		cancelView.setOnClickListener(picMenuListener);

		return picMenuView;
	}

	/**
	 * Dispatches by view identity; views other than the three city slots are ignored.
	 */
	public void changeArea(View view) {
		if (view == cityView1) {
			chooseCity(cityView1);
		} else if (view == cityView2) {
			chooseCity(cityView2);
		} else if (view == cityView3) {
			chooseCity(cityView3);
		}
	}

	@Override
	public void initData() {
		imageLoader = DataManagement.getInstance().getImageLoader();

		if (editInfo != null) {
			if (editInfo.LocationList != null) {
				if (editInfo.LocationList.size() > 3) {
				}

				// The list index picks the slot and entries past the third fall to default, so
				// with four locations only the first three are shown; slot 1 loses the account
				// city set in initViews.
				for (int i = 0; i < editInfo.LocationList.size(); i++) {
					TcMyLocation l = editInfo.LocationList.get(i);
					switch (i) {
					case 0:
						cityView1.setTag(l.CityId);
						cityView1.setText(l.CityName);
						cityView1.setTextColor(getResources().getColor(R.color.color_blue));
						break;
					case 1:
						cityView2.setTag(l.CityId);
						cityView2.setText(l.CityName);
						cityView2.setTextColor(getResources().getColor(R.color.color_blue));
						break;
					case 2:
						cityView3.setTag(l.CityId);
						cityView3.setText(l.CityName);
						cityView3.setTextColor(getResources().getColor(R.color.color_blue));
						break;
					default:
						break;
					}
				}
			}

			TcModels m = new TcModels();
			// An empty brand id or the literal text "null" becomes 0, otherwise the text is
			// parsed, so "12" gives bs_Id 12.
			m.bs_Id = !TextUtils.isEmpty(editInfo.MastarBrandId) && !"null".equals(editInfo.MastarBrandId) ? Integer
					.parseInt(editInfo.MastarBrandId) : 0;
			m.SerialID = editInfo.SeriesId;
			m.car_Id = editInfo.CarId;
			m.car_Name = editInfo.CarName;
			carView.setTag(m);
			carView.setText(m.car_Name);

			descriptView.setText(editInfo.Remark);

			TcContact c = new TcContact();
			c.DVLId = editInfo.LinkManId;
			c.LinkmanMobile = editInfo.LinkContact;
			c.LinkmanName = editInfo.LinkMan;
			contactView.setTag(c);
			contactView.setText(c.LinkmanName);

			if (!TextUtils.isEmpty(editInfo.imgsPath)) {
				// Paths and MD5 values are paired by index after splitting on commas, so imgsMd5
				// needs at least as many entries as the paths used.
				String[] imgsMd5 = editInfo.imgsMd5.split(",");

				String[] imgs = editInfo.imgsPath.split(",");

				// At most three pictures are loaded; "a,b,c,d" fills slots with a, b and c only.
				int length = imgs.length;
				if (length > 3) {
					length = 3;
				}

				for (int i = 0; i < length; i++) {
					TcCarSourceImg img = new TcCarSourceImg();
					img.updateUploadIng(false);
					img.PictureUrl = imgs[i];
					img.PicturePathBig = img.PictureUrl;
					img.PictureMd5 = imgsMd5[i];
					img.PictureName = img.PictureUrl;
					picViews[i].setTag(img);

					ImageLoader.ImageListener listener = ImageLoader.getImageListener(picViews[i],
							R.drawable.default_image, R.drawable.default_image);
					imageLoader.get(imgs[i], listener);
				}
			}
		} else {
			// New listing: the default contact is read from the "user_config" preferences under
			// keys suffixed with the account's DVAId, and only applied when id, name and mobile
			// are all non-empty.
			TcAccountContent ac = BaseApplication.getTcAccountContent();
			String dvaId = "";
			if (ac != null) {
				if (TextUtils.isEmpty(dvaId)) {
					dvaId = ac.DVAId;
				}
			}
			String linkManName = SpUtil.getString2(getApplicationContext(), "user_config", "default_link_man_name"
					+ dvaId, "");
			String linkManId = SpUtil.getString2(getApplicationContext(), "user_config", "default_link_man_id" + dvaId,
					"");
			String linkManMobile = SpUtil.getString2(getApplicationContext(), "user_config", "default_link_man_mobile"
					+ dvaId, "");

			if (!TextUtils.isEmpty(linkManId) && !TextUtils.isEmpty(linkManName) && !TextUtils.isEmpty(linkManMobile)) {
				TcContact c = new TcContact();
				c.DVLId = linkManId;
				c.LinkmanMobile = linkManMobile;
				c.LinkmanName = linkManName;
				contactView.setTag(c);
				contactView.setText(c.LinkmanName);
			}
		}
	}

	@Override
	public void initViews() {
		rootView = $2(R.layout.tc_for_sale_publish_page_layout);

		saleType = getIntent().getIntExtra("transfer_for_sale_type", 0);
		editInfo = getIntent().getParcelableExtra("transfer_for_sale");

		cityView1 = (TextView) rootView.findViewById(R.id.for_sale_publish_area1);
		// Slot 1 starts with the account's own city, so a new listing passes toSubmit's area check
		// unless that tag is cleared.
		cityView1.setTag(BaseApplication.getTcAccountContent().CityId);
		cityView1.setText(BaseApplication.getTcAccountContent().CityName);
		cityView1.setTextColor(getResources().getColor(R.color.color_blue));
		cityView2 = (TextView) rootView.findViewById(R.id.for_sale_publish_area2);
		cityView3 = (TextView) rootView.findViewById(R.id.for_sale_publish_area3);

		carView = (TextView) rootView.findViewById(R.id.for_sale_publish_car);
		descriptView = (TextView) rootView.findViewById(R.id.for_sale_publish_descript);
		contactView = (TextView) rootView.findViewById(R.id.for_sale_publish_contact);

		View iconsView = rootView.findViewById(R.id.for_sale_publish_icons);
		// The picture row and its divider are hidden for the buy-request variant.
		iconsView.setVisibility(saleType == 0 ? View.GONE : View.VISIBLE);
		View iconsDiverView = rootView.findViewById(R.id.for_sale_publish_icons_diver);
		iconsDiverView.setVisibility(saleType == 0 ? View.GONE : View.VISIBLE);

		picViews[0] = (ImageView) rootView.findViewById(R.id.for_sale_publish_icon1);
		uploadStateViews[0] = (TextView) rootView.findViewById(R.id.for_sale_publish_icon1_upload_state);
		picViews[1] = (ImageView) rootView.findViewById(R.id.for_sale_publish_icon2);
		uploadStateViews[1] = (TextView) rootView.findViewById(R.id.for_sale_publish_icon2_upload_state);
		picViews[2] = (ImageView) rootView.findViewById(R.id.for_sale_publish_icon3);
		uploadStateViews[2] = (TextView) rootView.findViewById(R.id.for_sale_publish_icon3_upload_state);

		setContentView(rootView);
		mTitleBarView.updateTitleBarState(2, saleType == 0 ? "发表急求信息" : "发表急售信息",
				mBackClickListener);
	}

	@Override
	public void loadData(int msgType, Object... params) {
		// Publish result: a message containing 成功 (success) sets result 406 and closes the page;
		// any other text is only shown as a tip, and a missing or empty message shows the generic
		// load-failure text.
		super.loadData(msgType, params);
		switch (msgType) {
		// result of publishing the buy/sell info
		case 831:
			removeProgressDialog();
			if (params != null && params.length > 0 && params[0] != null) {
				String msg = params[0].toString();
				if (TextUtils.isEmpty(msg)) {
					showErrorTip(getString(R.string.load_data_failed));
				} else {
					showErrorTip(msg);
					if (msg.contains("成功")) {
						setResult(406);
						super.finish();
					}
				}
			} else {
				showErrorTip(getString(R.string.load_data_failed));
			}
			break;
		case 859:
			// These message types are handed to UI-thread tasks, since they update views.
			runOnUiThread(new LoadResultUiTask(this, params));
			break;
		case 860:
			runOnUiThread(new ResultUiTask(this, params));
			break;
		case 861:
			// Callers must pass the target TextView as params[1]; anything else is ignored.
			if (params == null || params.length < 2 || params[1] instanceof TextView == false) {
				break;
			}
			runOnUiThread(new UploadStateUiTask(this, params));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results whose result code equals the request code and carry data are handled, so
		// the branches below may test either code.
		if (requestCode != resultCode || data == null) {
			return;
		}

		if (resultCode == 400) {
			TcCity city = data.getParcelableExtra("city_info");
			if (city == null) {
				return;
			}

			String tag = "";
			if (selectedCityView == null) {
				return;
			}

			if (city != null && selectedCityView != null) {
				tag = city.city_Id;
				// The chosen id is compared with all three slot tags; if "5" is already in slot 2,
				// choosing it again only shows a tip and leaves every slot unchanged.
				if (tag.equals(cityView1.getTag()) || tag.equals(cityView2.getTag()) || tag.equals(cityView3.getTag())) {
					showTip("已添加所选城市了");
				} else {
					selectedCityView.setTag(city.city_Id);
					selectedCityView.setText(city.city_Name);
					selectedCityView.setTextColor(getResources().getColor(R.color.color_blue));
				}
			}
		} else if (resultCode == 402) {
			TcContact c = data.getParcelableExtra("select_contact");
			if (c != null) {
				contactView.setTag(c);
				contactView.setText(c.LinkmanName);
			}
		} else if (requestCode == 401) {
			TcModels m = data.getParcelableExtra("car_info");
			if (m != null) {
				carView.setTag(m);
				carView.setText(m.car_Name);
			}
		} else if (requestCode == 406) {
			// A picked image becomes a new TcCarSourceImg for the current slot with OperateDec 1
			// and UppId set to the slot index; showPicture then decodes the local file and shows
			// its upload state.
			String path = data.getStringExtra("select_cur_img");
			if (!TextUtils.isEmpty(path)) {
				TcCarSourceImg img = new TcCarSourceImg();
				img.PicturePathBig = path;
				img.OperateDec = 1;
				img.UppId = picIndex;
				picViews[picIndex].setTag(img);

				showPicture(picViews[picIndex], uploadStateViews[picIndex]);
			}
		}
	}

	public void toAddPic1(View view) {
		// picIndex must be set before the menu is built, because getPicMenu reads the slot's tag
		// through it.
		picIndex = 0;
		showPicMenu(false);
	}

	public void toAddPic2(View view) {
		picIndex = 1;
		showPicMenu(false);
	}

	public void toAddPic3(View view) {
		picIndex = 2;
		showPicMenu(false);
	}

	public void toChangeCar(View view) {
		// Opens the shared list page in car-model mode; the result returns under code 401 with a
		// "car_info" extra.
		Intent intent = new Intent(this, CommonListPage.class);
		intent.putExtra("selected_sub_page_state", "车型选择");
		intent.putExtra("selected_sub_page_param", 401);
		intent.putExtra("transfer_for_sale", true);

		startActivityForResult(intent, 401);
	}

	public void toChangeContact(View view) {
		// Passes the current contact (possibly null) so the picker can show it; the result returns
		// under code 402.
		Intent intent = new Intent(this, ContactSelectPage2.class);
		intent.putExtra("has_select_contact", (TcContact) contactView.getTag());
		startActivityForResult(intent, 402);
	}

	public void toSubmit(View view) {
		// City ids are joined by commas in slot order with empty slots skipped, so tags "10",
		// null, "12" give "10,12".
		StringBuffer cityIds = new StringBuffer();
		if (cityView1.getTag() != null) {
			if (cityIds.length() > 0) {
				cityIds.append(",");
			}
			cityIds.append(cityView1.getTag());
		}
		if (cityView2.getTag() != null) {
			if (cityIds.length() > 0) {
				cityIds.append(",");
			}
			cityIds.append(cityView2.getTag());
		}
		if (cityView3.getTag() != null) {
			if (cityIds.length() > 0) {
				cityIds.append(",");
			}
			cityIds.append(cityView3.getTag());
		}

		if (cityIds.length() <= 0) {
			showTip("请至少选择一个投放区域...");
			return;
		}

		TcModels m = (TcModels) carView.getTag();
		if (m == null) {
			showTip("车型不可为空...");
			return;
		}

		String descript = this.descriptView.getText().toString();
		if (TextUtils.isEmpty(descript)) {
			showTip("请输入描述信息！");
			return;
		}

		// All spaces are removed before the length check, so the 100-character limit counts only
		// non-space characters and the stripped text is what gets sent.
		descript = descript.replaceAll(" ", "");

		if (descript.length() > 100) {
			showTip("描述不能超过100个字！");
			return;
		}

		TcContact c = (TcContact) contactView.getTag();
		if (c == null) {
			showTip("联系人不可为空...");
			return;
		}

		StringBuffer imgsUrl = new StringBuffer();
		boolean flag = true;
		// Each uploaded image adds "url|md5", comma-separated; an image still uploading clears
		// flag and stops the loop, and images that are neither are skipped.
		for (int i = 0; i < picViews.length; i++) {
			TcCarSourceImg img = (TcCarSourceImg) picViews[i].getTag();
			if (img != null) {
				if (img.isUploadServer()) {
					if (imgsUrl.length() > 0) {
						imgsUrl.append(",");
					}
					imgsUrl.append(img.PictureUrl);
					imgsUrl.append("|");
					imgsUrl.append(img.PictureMd5);
				} else if (img.isUploadIng()) {
					flag = false;
					break;
				}
			}
		}
		// Pending uploads block submission only for the sale variant.
		if (saleType != 0) {
			if (!flag) {
				DialogManagement.getInstance().showToast("请确认图片都已上传成功...");
				return;
			}
		}

		// seriesId=车系ID，CarID=车型ID，LinkContact=联系方式，Remark=描述，imgsurl=图片地址（多个图片用逗号分隔）
		StringBuilder param = new StringBuilder();
		// bid is sent for a buy request and sid for a sale, each 0 for a new listing; the contact
		// name, remark and whole image list are URL-encoded, the ids and mobile are appended as
		// they are.
		param.append("action=").append(editInfo == null ? "add" : "update");
		if (saleType == 0) {
			param.append("&bid=").append(editInfo == null ? 0 : editInfo.BID);
		} else {
			param.append("&sid=").append(editInfo == null ? 0 : editInfo.SID);
		}
		param.append("&seriesId=").append(m.SerialID).append("&CarID=").append(m.car_Id).append("&MainBrandID=")
				.append(m.bs_Id).append("&LinkMan=").append(UrlCodec.encode(c.LinkmanName)).append("&LinkManId=")
				.append(c.DVLId).append("&LinkContact=").append(c.LinkmanMobile).append("&Remark=")
				.append(TextUtils.isEmpty(descript) ? "" : UrlCodec.encode(descript)).append("&imgsurl=")
				.append(imgsUrl.length() <= 0 ? "" : UrlCodec.encode(imgsUrl.toString())).append("&cityIds=")
				.append(cityIds.toString());

		DataManagement.getInstance().addBuyOrSellOperation(this, saleType, param.toString());
	}
}
