/*
 * Lists every file under the app's images folder, including files in subfolders, and shows them in
 * a three-column grid. onCreate fills imagePaths through collectImagePaths before it builds the
 * adapter, so the grid shows the folder as it was when this screen was created. Tapping a cell
 * passes the whole path list and the tapped index to the detail screen and finishes this one. The
 * detail screen starts a new gallery when it closes, and that gallery scans the folder again.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

public class Valentineframes_Frames_GalleryActivity extends AppCompatActivity {
    private AdView adView;
    private FrameAdapter imageAdapter;
    private RecyclerView recyclerView;
    private ArrayList imagePaths = new ArrayList();
    private File imagesDir;


    /**
     * Walks the folder depth-first and appends the absolute path of each entry that is not a
     * directory. The order follows listFiles, which promises no order. A missing or unreadable
     * folder returns a null array and adds nothing.
     */
    public void collectImagePaths(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    collectImagePaths(files[i]);
                } else {
                    this.imagePaths.add(files[i].getAbsolutePath());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galleryLayout);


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
        collectImagePaths(imagesDir);
        recyclerView = (RecyclerView) findViewById(R.id.saveButton);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.recyclerView.setHasFixedSize(true);
        // The adapter is built on the same list that collectImagePaths filled, so a grid position
        // is also an index into imagePaths.
        this.imageAdapter = new FrameAdapter(this, this.imagePaths);
        this.recyclerView.setAdapter(this.imageAdapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerTouchListener(Valentineframes_Frames_GalleryActivity.this, new RecyclerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        Intent intent = new Intent(Valentineframes_Frames_GalleryActivity.this, Valentineframes_Frames_DetailActivity.class);
                        // The detail screen indexes this list with pos, so the list and the index
                        // have to travel together.
                        intent.putStringArrayListExtra("data", Valentineframes_Frames_GalleryActivity.this.imagePaths);
                        intent.putExtra("pos", i);
                        finish();
                        startActivity(intent);
                    }
                }));


    }


}
