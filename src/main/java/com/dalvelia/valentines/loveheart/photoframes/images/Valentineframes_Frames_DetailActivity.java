/*
 * Shows saved frame images as full-screen, swipeable pages, one page per path in the list received
 * from the gallery screen, and lets the user share or delete the image in view. The ViewPager
 * adapter and the activity hold the same imagePaths list object, and each page is an ImageFragment
 * that loads its path with Glide. Page callbacks keep currentPosition, currentPath and currentFile
 * in step with swiping. Sharing reads currentFile, while deleting rebuilds the file from
 * currentPosition. Deleting and the back button both finish this screen and start a new gallery,
 * which scans the folder again.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Valentineframes_Frames_DetailActivity extends AppCompatActivity {
    private AdView adView;

    /**
     * Index of the leftmost visible page, written by onPageScrolled. The delete dialog reads it to
     * choose which file to remove.
     */
    public int currentPosition;
    private String currentPath;
    private File currentFile;
    private ImagePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Replaced in onCreate by the list from the launching intent. The pager adapter keeps a
     * reference to that same list.
     */
    public ArrayList imagePaths = new ArrayList();
    private ImageView shareButton;
    private ImageView deleteButton;
    private ImageView backButton;
    /**
     * Folder under the app's private files directory, named from the appTitle string. Delete is
     * offered only while this path is a directory.
     */
    private File imagesDir;


    /**
     * Removes the MediaStore row whose _data column equals this file's path, and does not touch
     * the file on disk. The canonical path is tried first, and the absolute path is used instead
     * when resolving throws. If no row matched and the two paths differ, for example because a
     * symlinked folder makes them unequal, a second delete is tried with the absolute path.
     */
    public static void deleteFromMediaStore(ContentResolver contentResolver, File fileToDelete) {
        String canonicalPath;
        try {
            canonicalPath = fileToDelete.getCanonicalPath();
        } catch (IOException unused) {
            canonicalPath = fileToDelete.getAbsolutePath();
        }
        Uri filesUri = MediaStore.Files.getContentUri("external");
        // Retry with the absolute path when no row matched the canonical one
        if (contentResolver.delete(filesUri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = fileToDelete.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(filesUri, "_data=?", new String[]{absolutePath});
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_list_layout);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        File filesDir = getFilesDir();
        imagesDir = new File(filesDir, getString(R.string.appTitle));

        shareButton = (ImageView) findViewById(R.id.menuButton);
        deleteButton = (ImageView) findViewById(R.id.frameList);

        backButton = ((ImageView) findViewById(R.id.toolbarLayout));

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
                // A new gallery is started rather than resumed, because the gallery finishes
                // itself when it opens this screen.
                startActivity(new Intent(Valentineframes_Frames_DetailActivity.this, Valentineframes_Frames_GalleryActivity.class));
            }
        });

        // The caller must pass a non-empty "data" list and a "pos" inside it; pos defaults to 0
        // when absent.
        imagePaths = getIntent().getStringArrayListExtra("data");

        int pos = getIntent().getIntExtra("pos", 0);


        // Seeds the current file for the start page. The page listener is attached after
        // setCurrentItem, so it gets no callback for that page.
        currentPath = (String) imagePaths.get(pos);
        currentFile = new File(currentPath);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imagePaths);

        viewPager = (ViewPager) findViewById(R.id.emptyText);

        // Passing true reverses the drawing order, so pages are drawn from last to first while the
        // transformer animates them.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(pos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
                // ViewPager passes the index of the leftmost visible page. In mid-swipe this can
                // be the page being left, and once the pager settles it equals the page shown.
                currentPosition = i;
            }

            @Override
            public void onPageSelected(int i) {
                // Title, path and file follow the index passed to onPageSelected. Sharing reads the currentFile
                // set here.
                setTitle((CharSequence) imagePaths.get(i));
                currentPath = (String) imagePaths.get(i);
                currentFile = new File(currentPath);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Decodes the whole file into memory. A file that cannot be decoded yields a null
                // bitmap.
                Bitmap bitmap = BitmapFactory.decodeFile(currentFile.getAbsolutePath());
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // Writes the bitmap into the shared MediaStore images collection under a
                // timestamped title. The content Uri string it returns becomes the EXTRA_STREAM,
                // and a null return stops the share with a toast.
                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title" + System.currentTimeMillis(), null);
                if (inserted == null) {
                    Toast.makeText(getApplicationContext(), "Share failed", Toast.LENGTH_LONG).show();
                    return;
                }
                intent.putExtra("android.intent.extra.STREAM", Uri.parse(inserted));
                intent.setType("text/plain");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.SUBJECT", "Valentine Photo Frame");
                // The body text ends with a store listing address built from this app's package
                // name.
                intent.putExtra("android.intent.extra.TEXT", "Valentine Photo Frame: \nLet me recommend you this application\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, "Valentine Photo Frame"));
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imagesDir.isDirectory()) {
                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                // The file is derived again from currentPosition rather than
                                // reusing the currentFile kept by onPageSelected.
                                currentPath = (String) imagePaths.get(currentPosition);
                                currentFile = new File(currentPath);
                                setTitle((CharSequence) imagePaths.get(currentPosition));
                                currentFile.delete();
                                // This runs after the file delete. deleteFromMediaStore matches on
                                // the path string, so the file does not need to exist any more.
                                deleteFromMediaStore(getContentResolver(), currentFile);
                                finish();
                                // Restarting the gallery makes it rescan the folder, so the
                                // deleted file no longer appears.
                                startActivity(new Intent(Valentineframes_Frames_DetailActivity.this, Valentineframes_Frames_GalleryActivity.class));
                            }


                        }
                    };
                    // "No" shares the listener. Its button is not BUTTON_POSITIVE, so it only
                    // closes the dialog.
                    new AlertDialog.Builder(Valentineframes_Frames_DetailActivity.this).setMessage("Are you sure you want to delete this picture?").setPositiveButton("Yes", dialogListener).setNegativeButton("No", dialogListener).show();
                }
            }
        });

    }


    /**
     * One ImageFragment per path. The count is read from the shared list on each call to getCount.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList images;

        @Override
        public Fragment getItem(int i) {
            // Title and URL both receive the file path, and Glide loads that path as a local file.
            return ImageFragment.newInstance(i, (String) images.get(i), (String) images.get(i));
        }

        @Override
        public int getCount() {
            return this.images.size();
        }

        public ImagePagerAdapter(FragmentManager fragmentManager, ArrayList imagesList) {
            super(fragmentManager);
            this.images = imagesList;
        }
    }

    /**
     * Shows one image. newInstance packs position, title and URL into a bundle, and setArguments copies them
     * back into fields.
     */
    public static class ImageFragment extends Fragment {
        String imageTitle;
        String imageUrl;
        int sectionNumber;

        @Override
        public void onDestroy() {
            super.onDestroy();
        }


        @Override
        public void setArguments(Bundle bundle2) {
            super.setArguments(bundle2);
            this.sectionNumber = bundle2.getInt("section_number");
            this.imageTitle = bundle2.getString("image_title");
            this.imageUrl = bundle2.getString("image_url");
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            View rootView = layoutInflater.inflate(R.layout.placeholder_layout, viewGroup, false);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.logoImage);

            // thumbnail(0.1f) shows a copy at one tenth of the target size while the full image
            // loads.
            Glide.with(getContext()).load(imageUrl).thumbnail(0.1f).into(imageView);
            return rootView;
        }

        public static ImageFragment newInstance(int sectionNumber, String imageTitle, String imageUrl) {
            ImageFragment imageFragment = new ImageFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("section_number", sectionNumber);
            bundle2.putString("image_title", imageTitle);
            bundle2.putString("image_url", imageUrl);
            imageFragment.setArguments(bundle2);
            return imageFragment;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the menu is empty.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The settingsButton id is consumed with no action, and every other id goes to the default
        // handling.
        return menuItem.getItemId() == R.id.settingsButton || super.onOptionsItemSelected(menuItem);
    }


}
