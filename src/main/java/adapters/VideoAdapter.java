/*
 * Backs a list of Video entries with rows holding a title and a thumbnail loaded from the entry's
 * image URI. The constructor configures the shared Universal Image Loader singleton and a single
 * set of display options. getView recycles or inflates a row through a holder, fills the title and
 * starts loading the thumbnail. The loader's callbacks swap a progress bar for the thumbnail, or
 * for the launcher icon on failure or cancellation, and each first checks that the row still
 * belongs to the position that asked for the image.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import beans.Video;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import taltavio.worldcup.R;

import java.io.File;
import java.util.List;

public class VideoAdapter extends BaseAdapter
{

	LayoutInflater inflater;
	/**
	 * The list is referenced rather than copied; counts and items are read from it on each call,
	 * so outside edits appear once the list refreshes.
	 */
	List<Video> biblio;
	Context mContext;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public VideoAdapter(Context context, List<Video> biblio)
	{
		inflater = LayoutInflater.from(context);
		this.biblio = biblio;
		mContext = context;

		// ImageLoader
		File cacheDir = StorageUtils.getCacheDirectory(context);

		// Limits decodes to 480x800, runs five download threads in first-in first-out order, keeps
		// a 2 MB frequency-limited memory cache and stores files in the app's cache directory
		// under URI-hash names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75, null).threadPoolSize(5)
				.threadPriority(4).tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
				.discCache(new UnlimitedDiscCache(cacheDir)).discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).enableLogging()
				.build();

		// DisplayImageOptions
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_launcher).resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_4444).displayer(new SimpleBitmapDisplayer()).build();

		// ImageLoader
		 imageLoader = ImageLoader.getInstance();
		 // Because ImageLoader is a process-wide singleton, every caller of
		 // ImageLoader.getInstance() shares this configuration.
		 imageLoader.init(config);
	}

	public int getCount()
	{
		return biblio.size();
	}

	public Object getItem(int position)
	{
		return biblio.get(position);
	}

	public long getItemId(int position)
	{
		// The id is the position itself, so it follows the slot rather than the video.
		return position;
	}

	@SuppressLint("HandlerLeak")
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		// Only when no recycled row is passed in is a layout inflated, with its child views found
		// once and stored in the holder.
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Chargement du layout de la vue qui va être associé à chaque
			// élément
			holder.position = position;
			convertView = inflater.inflate(R.layout.itemvideo, null);
			holder.tvNom = (TextView) convertView.findViewById(R.id.nomVideo);
			holder.iconeAgence = (ImageView) convertView.findViewById(R.id.logoVideo);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progress_item_video);

			// Association de la ViewHolder à la vue pour une utilisation
			// facilité lors du défilement de la liste
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
			// Setting the new position here makes a load still pending for the row's old entry
			// fail its checks, so it cannot overwrite this row.
			holder.position = position;
		}

		// Removes any spinner that stayed visible from the row's last use.
		holder.progress.setVisibility(View.GONE);

		holder.tvNom.setText(biblio.get(position).getTitre());
		
		final ViewHolder holder1 = holder;
		// With no target view passed to loadImage, the listener places the bitmap itself; the
		// options cache to memory and disk, shrink by powers of two and decode to ARGB_4444, two
		// bytes per pixel.
		imageLoader.loadImage(biblio.get(position).getImage(), options, new ImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				// For a row moved from position 5 to 12, a callback for 5 sees 12 here and does
				// nothing.
				if (holder1.position == position)
				{
					holder1.iconeAgence.setVisibility(View.GONE);
					holder1.progress.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				if (holder1.position == position)
				{
					// Failure and cancellation both make the icon visible with the launcher image
					// and hide the progress bar.
					holder1.iconeAgence.setVisibility(View.VISIBLE);
					holder1.iconeAgence.setImageResource(R.drawable.ic_launcher);
					holder1.progress.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				if (holder1.position == position)
				{
					holder1.iconeAgence.setVisibility(View.VISIBLE);
					holder1.progress.setVisibility(View.GONE);
					holder1.iconeAgence.setImageBitmap(loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{
				if (holder1.position == position)
				{
					holder1.iconeAgence.setVisibility(View.VISIBLE);
					holder1.iconeAgence.setImageResource(R.drawable.ic_launcher);
					holder1.progress.setVisibility(View.GONE);
				}
			}
		});

		return convertView;
	}

	/**
	 * Set as the row's tag; position records the entry the row currently shows, for the callback
	 * checks.
	 */
	private class ViewHolder
	{
		TextView tvNom;
		ImageView iconeAgence;
		ProgressBar progress;
		int position;
	}
}
