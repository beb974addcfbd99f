package com.dallatix.visitdolceacqua.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallatix.virtuallyyours.interfaces.RelationListener;
import com.dallatix.virtuallyyours.models.Gallery;
import com.dallatix.virtuallyyours.models.GalleryItem;
import com.dallatix.virtuallyyours.models.Relation;
import com.dallatix.virtuallyyours.models.Sheet;
import com.dallatix.virtuallyyours.models.SheetItem;
import com.dallatix.virtuallyyours.models.TypeIn;
import com.dallatix.virtuallyyours.models.TypeMedia;
import com.dallatix.virtuallyyours.models.TypeOut;
import com.dallatix.visitdolceacqua.DolceacquaApplication;
import com.dallatix.visitdolceacqua.ItemClickSupport;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.activities.MainActivity;
import com.dallatix.visitdolceacqua.adapters.ApprofondimentiAdapter;
import com.dallatix.visitdolceacqua.libs.Utility;
import com.dallatix.visitdolceacqua.libs.gallery.GalleryFragment;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows one Sheet: image, title, HTML description, a footer list of related sheets, and an audio
 * player bar that moves into the toolbar container once scrolled past.
 */
public class SheetFragment extends ExtendedFragment implements GalleryFragment.IGalleryFragmentListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

    public static final String TAG = "SheetFragment";

    private ISheetFragmentListener callback;

    private Sheet mSheet;
    private long mIdPoi;
    private long mIdPath;
    private String mType;
    /**
     * Empty until a gallery relation with a VID or AUD item is found in onViewCreated. When
     * several items match, the last one wins.
     */
    private String mVideoName = "", mAudioName = "";

    ArrayList<Sheet> mApprofondimenti;
    private ArrayList<GalleryItem> mGalleryItem;


    // comunicare con le attivita esterne
    public interface ISheetFragmentListener {
        void onApprofondimentoClicked(Sheet sheet, String type);

        void onVideoClicked(String path);

        void onGalleryClicked(ArrayList<Object> list);

        void onPlayerStatusChanged(boolean isPlaying);
    }

    public SheetFragment() {
        // non mantenere questo fragment se la configurazione dell activity cambia ( rotatione )
        this.setRetainInstance(false);
    }

    Unbinder unbinder;
    @BindView(R.id.img_sheet)
    ImageView mImgPath;
    @BindView(R.id.txt_description)
    TextView mTxtDescription;
    @BindView(R.id.rvApprofondimenti)
    RecyclerView mRvApprofondimenti;
    @BindView(R.id.txt_approfondimenti)
    TextView mTxtApprofondimenti;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.btnPlayPause)
    ImageButton mBtnPlayPause;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.scroll)
    ObservableScrollView mScroll;
    @BindView(R.id.containerScrollAudio)
    FrameLayout mContainerScrollAudio;
    @BindView(R.id.containerToolbarAudio)
    FrameLayout mContainerToolbarAudio;
    @BindView(R.id.containerRootAudio)
    LinearLayout mContainerRootAudio;

    private MediaPlayer mediaPlayer;

    /**
     * Set from getDuration on every play/pause press. It is the divisor for both seekbar
     * conversions.
     */
    private int mediaFileLengthInMilliseconds;    //lunghezza traccia in millisecondi

    private Handler mSeekbarUpdateHandler = new Handler();
    /**
     * Reposts itself every 50 ms. Only stopPlayer removes it, so it keeps running while paused.
     */
    private Runnable mUpdateSeekbar = new Runnable() {
        @Override
        public void run() {

            // Progress is the position as a percentage of the length. 30000 ms into a 120000 ms
            // track gives 25. The float cast stops the ratio truncating to 0.
            if (mSeekBar == null && mediaPlayer == null)
                return;
            // aggiorna la progress bar
            mSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
            // aggiorna la progress bar dopo 50 ms
            mSeekbarUpdateHandler.postDelayed(this, 50);
        }
    };

    /**
     * Play/pause toggle. Each press sets the data source and prepares synchronously. A file that
     * cannot be opened or prepared ends the press; other exceptions (setting the source of a
     * player that already holds it) are only printed, and the method carries on with the player as
     * it is.
     */
    @OnClick(R.id.btnPlayPause)
    public void onViewClicked() {
        //imposta il path del file audio
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnCompletionListener(this);
            }

            // The file is mAudioName under DolceacquaApplication.dataPath. mAudioName is filled by
            // the relation loop in onViewCreated.
            mediaPlayer.setDataSource(new File(DolceacquaApplication.dataPath, mAudioName).getPath());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // durata in millisecondi

        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            mBtnPlayPause.setImageResource(R.drawable.icona_pause);
        } else {
            mediaPlayer.pause();
            mBtnPlayPause.setImageResource(R.drawable.icona_play);
        }
        // Called on pause as well as on start, so the update loop is posted either way.
        primarySeekBarProgressUpdater();
        callback.onPlayerStatusChanged(mediaPlayer.isPlaying());
    }

    /**
     * Must be called before the view is created. onViewCreated reads mSheet and mIdPath, and
     * setFooter switches on mType. A null type throws NullPointerException in that switch.
     */
    public void setSheet(Sheet sheet, long idPath, long idPoi, String type) {
        mSheet = sheet;
        mIdPath = idPath;
        mIdPoi = idPoi;
        mType = type;
    }

    // sheet fragment deve seguire inflatare il suo layout
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sheet, container, false);

        // Binds the views before onViewCreated touches them; the unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        //lista degli approfondimenti associati alla sheet
        mApprofondimenti = new ArrayList<>();
        // Both lists are recreated with each view, so a recreated view starts with no gallery
        // images and no related sheets.
        mGalleryItem = new ArrayList<>();

        return rootView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Imposta il path dell'immagine
        Picasso.get().load(new File(DolceacquaApplication.dataPath, mSheet.pathImage)).into(mImgPath);
        //Imposta la descrizione della sheet
        mTxtDescription.setText(Html.fromHtml(mSheet.sheetToLanguage.description));
        //Imposta il titolo della sheet
        mTxtTitle.setText(Utility.fromHtml(mSheet.sheetToLanguage.title).toString().replaceAll("\n", "").trim());

        //Imposta il layout manager verticale della lista approfondimenti
        mRvApprofondimenti.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        ((MainActivity) getActivity()).mToolbarBtnGallery.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mToolbarBtnPlay.setVisibility(View.GONE);

        //Carichiamo le relazioni degli item della sheet
        for (SheetItem sheetItem : mSheet.sheetItemList) {
            // Follows each sheet item's "SHT_ITM" relations in this path. Gallery outputs fill the
            // toolbar media; POI outputs collect related sheets into mApprofondimenti.
            Relation.inputFound(sheetItem.id, "SHT_ITM", mIdPath, new RelationListener() {
                @Override
                public void activateGallery(Relation relation) {
                    //GALLERY in input
                    Gallery gallery = Gallery.QueryManager.getGallery(relation.idOut);

                    if(gallery != null) {
                        for(GalleryItem item : gallery.galleryItemList) {
                            //controllo se il media è di tipo IMG
                            if(item.idTypeMedia == TypeMedia.QueryManager.getType("IMG").id) {
                                ((MainActivity) getActivity()).mToolbarBtnGallery.setVisibility(View.VISIBLE);
                                // Only IMG items go to the gallery list. The toolbar gallery
                                // button appears once any image is found.
                                mGalleryItem.add(item);
                            }
                            //controllo se il media è di tipo VID
                            if(item.idTypeMedia == TypeMedia.QueryManager.getType("VID").id) {
                                ((MainActivity) getActivity()).mToolbarBtnPlay.setVisibility(View.VISIBLE);
                                mVideoName = item.galleryItemToLanguage.pathMedia;
                            }
                            //controllo se il media è di tipo AUD ( non viene aggiunto alla lista ma viene settato nella variabile mAudioName )
                            if(item.idTypeMedia == TypeMedia.QueryManager.getType("AUD").id) {
                                mAudioName = item.galleryItemToLanguage.pathMedia;
                            }
                        }
                    }
                }

                @Override
                public void activatePOI(Relation relation) {
                    //POI in OUTPUT
                    ArrayList<Relation> mRelationPoi = Relation.QueryManager.getRelationsFromPoi(mIdPath, relation.idOut);

                    // Only relations whose output type is SHT are followed to sheets.
                    TypeOut typeOut = TypeOut.QueryManager.getType("SHT");

                    //Carichiamo la lista degli approfondimenti collegati al POI
                    for (Relation r : mRelationPoi)
                        if (r.idTypeOut == typeOut.id)
                            Relation.inputFound(r.idIn, "SHT_ITM", mIdPath, new RelationListener() {
                                @Override
                                public void activateSheet(Relation relation) {
                                    //SHEET in INPUT
                                    Sheet sheet = Sheet.QueryManager.getSheet(relation.idOut);

                                    if(sheet != null)
                                        mApprofondimenti.add(sheet);
                                }
                            });
                }
            });
        }

        // Placed after the relation loop whose listeners add to mApprofondimenti, the list the
        // POI_MAP footer displays.
        setFooter();

        // Once scrollY reaches the audio container's top, the player bar moves into the toolbar
        // container and stays visible; scrolling back above returns it. The findViewById checks
        // keep it from being added twice, since addView throws IllegalStateException for a view
        // that already has a parent.
        mScroll.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

                // se lo scroll oltrepassa l'item del lettore audio
                if (scrollY >= mContainerScrollAudio.getY()) {
                    // e se la view non è contenuta dentro la toolbar
                    if (mContainerToolbarAudio.findViewById(R.id.containerRootAudio) == null) {
                        // rimuovi perche container scroll contiene container root
                        mContainerScrollAudio.removeView(mContainerRootAudio);
                        // aggiungi a container toolbar
                        mContainerToolbarAudio.addView(mContainerRootAudio);
                    }
                } else { // in caso contrario
                    // se la view e' nella toolbar
                    if (mContainerToolbarAudio.findViewById(R.id.containerRootAudio) != null) {
                        // se la view e' nella toolbar, rimuovila
                        mContainerToolbarAudio.removeView(mContainerRootAudio);
                        // e aggiungi al container scroll
                        mContainerScrollAudio.addView(mContainerRootAudio);
                    }
                }
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });

        //gestisci lo scroll bar
        mSeekBar.setMax(99);
        // Seeks only while playing. The bar runs 0 to 99. The position is (length / 100) *
        // progress: 120000 ms at progress 25 gives 1200 * 25 = 30000 ms. The integer division
        // drops up to 99 ms of the length. Returning false leaves the touch to the SeekBar so the
        // thumb still moves.
        mSeekBar.setOnTouchListener((v, event) -> {
            //se stiamo scrollando mentre il media e' in esecuzione
            if (v.getId() == R.id.seekBar && mediaPlayer != null && mediaPlayer.isPlaying()) {
                ///lasciamo la posizione dove abbiamo interagito
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * mSeekBar.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
            return false;
        });

        //inizia il lettore audio
        mediaPlayer = new MediaPlayer();
        // Buffering updates drive the secondary progress; completion restores the play icon.
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Imposta il tipo di footer da visualizzare
     */
    private void setFooter() {
        // Each mType picks a footer; an unlisted value leaves the footer as inflated. POI_MAP
        // shows the collected sheets and opens them as APPR_POI. APPR_LISTA loads the POI's sheets
        // and opens them as POI_APPR.
        switch (mType) {
            case "POI_APPR": //POI_APPR
                mTxtApprofondimenti.setVisibility(View.GONE);
                break;
            case "POI_MAP": //APPROFONDIMENTI IN SHEETFRAGMENT
                loadApprofondimenti();
                mTxtApprofondimenti.setText(R.string.approfondimenti);
                break;
            case "APPR_LISTA": //POI DELL'APPROFONDIMENTO
                loadPOI();
                mTxtApprofondimenti.setText(R.string.is_here);
                break;
            case "APPR_POI": //APPR_POI
                mTxtApprofondimenti.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Aggiorna la progress bar
     */
    private void primarySeekBarProgressUpdater() {

        if (mSeekBar == null) return;

        // this is the progress-bar handler - It will run concurrently and continuously update the progress bar according to the song progress
        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
    }

    /**
     * Takes idPoi from the first POI relation of mIdPoi in this path. get(0) throws
     * IndexOutOfBoundsException if there is none. The MAP_ITM relations of that POI are then
     * resolved to sheets and appended to mApprofondimenti.
     */
    private void loadPOI() {

        ArrayList<Relation> mRelations = Relation.QueryManager.getAllInputFromOutput(mIdPath, "POI", mIdPoi);
        ArrayList<Relation> mRelationPoi = Relation.QueryManager.getRelationsFromPoi(mIdPath, mRelations.get(0).idPoi);

        for (int i = 0; i < mRelationPoi.size(); i++)
            if (TypeIn.QueryManager.getType("MAP_ITM").id == mRelationPoi.get(i).idTypeIn)
                Relation.inputFound(mRelationPoi.get(i).idIn, "MAP_ITM", mIdPath, new RelationListener() {
                    @Override
                    public void activateSheet(Relation relation) {
                        Sheet sheet = Sheet.QueryManager.getSheet(relation.idOut);
                        if (sheet != null)
                            mApprofondimenti.add(sheet);
                    }
                });

        // The list and its header are hidden together when no sheet was found.
        if (!mApprofondimenti.isEmpty()) {
            mRvApprofondimenti.setVisibility(View.VISIBLE);
            mTxtApprofondimenti.setVisibility(View.VISIBLE);

            //Imposta l'adapter con la lista degli approfondimenti
            ApprofondimentiAdapter adapter = new ApprofondimentiAdapter(mApprofondimenti);
            mRvApprofondimenti.setAdapter(adapter);

            //Imposta il click sugli elementi
            ItemClickSupport.addTo(mRvApprofondimenti).setOnItemClickListener((recyclerView, position, v) -> {
                //Cambia fragment

                callback.onApprofondimentoClicked(mApprofondimenti.get(position), "POI_APPR");
            });
        } else {
            mRvApprofondimenti.setVisibility(View.GONE);
            mTxtApprofondimenti.setVisibility(View.GONE);
        }
    }

    /**
     * Only displays the list; it is filled by the relation loop in onViewCreated.
     */
    private void loadApprofondimenti() {
        //carica dati
        if (!mApprofondimenti.isEmpty()) {
            mRvApprofondimenti.setVisibility(View.VISIBLE);
            mTxtApprofondimenti.setVisibility(View.VISIBLE);

            //Imposta l'adapter con la lista degli approfondimenti
            ApprofondimentiAdapter adapter = new ApprofondimentiAdapter(mApprofondimenti);
            mRvApprofondimenti.setAdapter(adapter);

            //Imposta il click sugli elementi
            ItemClickSupport.addTo(mRvApprofondimenti).setOnItemClickListener((recyclerView, position, v) -> {
                //Cambia fragment

                callback.onApprofondimentoClicked(mApprofondimenti.get(position), "APPR_POI");
            });
        } else {
            mRvApprofondimenti.setVisibility(View.GONE);
            mTxtApprofondimenti.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops audio as soon as the fragment is no longer visible.
        stopPlayer();
    }

    // fermiamo il player di riproduzione
    void stopPlayer() {

        // A null player means playback is already stopped, so repeat calls from onStop and
        // onDestroyView do nothing after the first. The update loop is removed before the player
        // is dropped, since the loop reads the player.
        if (mediaPlayer != null) {
            // azzera la progress bar e ripristina il pulsante play
            mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);
            mSeekBar.setProgress(0);

            mBtnPlayPause.setImageResource(R.drawable.icona_play);

            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();

            // The next play press creates a new player in onViewClicked.
            mediaPlayer = null;
            callback.onPlayerStatusChanged(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields.
        unbinder.unbind();

        stopPlayer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // settaggio della callback dall'activity
        callback = (ISheetFragmentListener) getTarget(ISheetFragmentListener.class);
    }

    @Override
    public void onCloseButtonClicked() {

    }

    public void onVideoClicked() {
        callback.onVideoClicked(mVideoName);
    }

    public void onGalleryClicked() {

        ArrayList<Object> items = new ArrayList<>();

        //aggiungiamo tutti i file Path delle immagini
        for(GalleryItem item : mGalleryItem)
            items.add(new File(DolceacquaApplication.dataPath, item.pathImage));

        callback.onGalleryClicked(items);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mBtnPlayPause.setImageResource(R.drawable.icona_play);
        callback.onPlayerStatusChanged(false);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percent uses the same 0 to 100 scale as the bar, whose max is 99.
        mSeekBar.setSecondaryProgress(percent);
    }
}
