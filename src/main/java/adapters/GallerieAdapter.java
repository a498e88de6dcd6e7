/*
 * Backs a list of Gallerie entries with rows that each show a title and a picture fetched by URI.
 * The constructor configures the shared Universal Image Loader singleton and builds one set of
 * display options. getView inflates or recycles a row, fills its title and asks the loader for the
 * entry's image. The loader's callbacks switch the row between a progress bar and the picture,
 * falling back to the launcher icon on failure or cancellation, and each callback first checks
 * that the row still shows the position it was requested for.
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

import beans.Gallerie;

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

public class GallerieAdapter extends BaseAdapter
{

	LayoutInflater inflater;
	/**
	 * The list is kept by reference, not copied, and every count and item is read from it
	 * directly, so changes made to it elsewhere show up on the next refresh.
	 */
	List<Gallerie> biblio;
	Context mContext;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public GallerieAdapter(Context context, List<Gallerie> biblio)
	{
		inflater = LayoutInflater.from(context);
		this.biblio = biblio;
		mContext = context;

		// ImageLoader
		File cacheDir = StorageUtils.getCacheDirectory(context);

		// Decoded images are held to 480x800, five download threads serve requests first-in
		// first-out, memory holds at most 2 MB in a frequency-limited cache, and files go to the
		// app's cache directory under names hashed from the URI.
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
		 // ImageLoader is a process-wide singleton, so this configuration governs every adapter
		 // that calls ImageLoader.getInstance().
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
		// Ids are plain positions, so they move when entries are inserted or removed and do not
		// follow a given entry.
		return position;
	}

	@SuppressLint("HandlerLeak")
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		// With no row to recycle, a new one is inflated and its child views are looked up once and
		// stored in the holder.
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
			// Overwriting the position on reuse makes callbacks from a load started for the row's
			// previous entry fail their position checks, so they cannot paint into it.
			holder.position = position;
		}

		// Clears any spinner left visible from the row's previous use.
		holder.progress.setVisibility(View.GONE);

		holder.tvNom.setText(biblio.get(position).getTitre());
		
		final ViewHolder holder1 = holder;
		// loadImage is not bound to a view, so the listener must put the bitmap into the ImageView
		// itself; the options cache results in memory and on disk, decode at a power-of-two
		// reduction and use ARGB_4444 at two bytes per pixel.
		imageLoader.loadImage(biblio.get(position).getImage(), options, new ImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				// If the row was recycled from position 3 to position 10, callbacks for position 3
				// find 10 here and change nothing.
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
					// Failure and cancellation both restore the icon view with the launcher image
					// and hide the spinner.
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
	 * Stored as the row's tag; position records which entry the row currently shows, for the
	 * callback checks.
	 */
	private class ViewHolder
	{
		TextView tvNom;
		ImageView iconeAgence;
		ProgressBar progress;
		int position;
	}
}
