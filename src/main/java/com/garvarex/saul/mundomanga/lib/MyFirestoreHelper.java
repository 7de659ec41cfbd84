/*
 * Wraps Firestore reads for manga lists, chapter lists and a content switch, and delivers each
 * result through a listener callback when its task completes. Manga queries are built by small
 * builders for genre pages, status and order search, hot, latest and by ids. All of them go
 * through the private search(Query, listener), which maps each document to a MangaEntity with its
 * document id and last-update seconds. Chapter queries read one manga's chapters subcollection
 * ordered by chapter number and go through getChapter, where the caller picks server or cache. The
 * helper keeps no results; each call issues a fresh query.
 */
package com.garvarex.saul.mundomanga.lib;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;

import java.util.ArrayList;
import java.util.List;

public class MyFirestoreHelper {
    /**
     * Used here as the page size of getLatestMangas.
     */
    public static final int LIMIT_POPULAR_MANGAS_LIST = 20;
    public static final int LIMIT_SINGLE_CHAPTER = 1;

    private static final String TAG = "MyFirestoreHelper";

    private static final String COLLECTION_CHAPTERS = "chapters";
    private static final String COLLECTION_GENERAL = "general";
    private static final String COLLECTION_MANGAS = "mangas";
    private static final String DOCUMENT_CONTENT = "content";
    /**
     * Boolean field of the general/content document that isContentAvaialble reads.
     */
    private static final String PARAM_CONTENT = "showContent_v_14";

    private static final String PARAM_MANGA_STATUS = "status";
    public static final String PARAM_MANGA_TITLE = "title";
    private static final String PARAM_MANGA_GENRES_LIST = "genresList";
    private static final String PARAM_MANGA_KEYNAMES_LIST = "keynamesList";
    public static final String PARAM_MANGA_VIEWS = "views";
    public static final String PARAM_MANGA_LAST_UPDATED = "lastUpdated";
    private static final String PARAM_CHAPTER_CHAPTER_NUMBER = "chapterNumber";

    /**
     * Document id that the list mapping skips, so it never appears in results even when a query
     * matches it; since the limit still counts it, a page can hold one fewer manga than the limit.
     */
    private static final String LAST_RELEASED_MANGA_ID = "last-released-manga";
    private static final String PARAM_MANGA_HOT = "hot";


    /**
     * Default instance from FirebaseFirestore.getInstance, so all helpers in the process share its
     * settings and local cache.
     */
    private FirebaseFirestore db;


    public MyFirestoreHelper() {
        this.db = FirebaseFirestore.getInstance();
    }

    public static interface ContentListener {
        void onContent(boolean showContent);
    }

    /**
     * A failed read or a missing document gives false, a document without the field gives true,
     * and otherwise the stored value is passed on.
     */
    public void isContentAvaialble(final ContentListener contentListener) {
        db.collection(COLLECTION_GENERAL).document(DOCUMENT_CONTENT)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                Log.d(TAG, "DocumentSnapshot data: " + document.getData());
                                boolean showContent;
                                // getBoolean returns null when the field is absent; unboxing that
                                // directly would throw, so absence is treated as true.
                                if (document.getBoolean(PARAM_CONTENT) != null) {
                                    showContent = document.getBoolean(PARAM_CONTENT);
                                } else {
                                    showContent = true;
                                }
                                contentListener.onContent(showContent);
                            } else {
                                Log.d(TAG, "No such document");
                                contentListener.onContent(false);
                            }
                        } else {
                            Log.d(TAG, "get failed with ", task.getException());
                            contentListener.onContent(false);
                        }
                    }
                });
    }

    public void getHotMangas(final MangaListener listener, int limit) {
        Log.d(TAG, "cache size = " + db.getFirestoreSettings().getHost());

        // An equality filter on hot combined with an orderBy on another field needs a matching
        // composite index in Firestore.
        Query query = db.collection(COLLECTION_MANGAS)
                .whereEqualTo(PARAM_MANGA_HOT, true)
                .orderBy(PARAM_MANGA_LAST_UPDATED, Query.Direction.DESCENDING)
                .limit(limit);

        search(query, listener);
    }

    public void getLatestMangas(final MangaListener listener) {
        Query query = db.collection(COLLECTION_MANGAS)
                .orderBy(PARAM_MANGA_LAST_UPDATED, Query.Direction.DESCENDING)
                .limit(LIMIT_POPULAR_MANGAS_LIST);

        search(query, listener);
    }

    public void getMangasByIds(List<String> mangasIds, final MangaListener listener) {
        // Matches on document ids, so each returned manga is one of the given ids; results come in
        // Firestore's own order, not the order of the list.
        Query query = db.collection(COLLECTION_MANGAS)
                .whereIn(FieldPath.documentId(), mangasIds);

        search(query, listener);
    }

    /**
     * Page size shared by both genre searches, so the cursor overload continues exactly where the
     * first page ended.
     */
    private static final long SINGLE_PAGE_LIMIT = 5;

    /**
     * First page of a genre; pass the views and id of its last manga to the four-argument overload
     * to get the next page.
     */
    public void search(String genre, final MangaListener listener) {
        Query query = baseGenreQuery(genre).limit(SINGLE_PAGE_LIMIT);
        search(query, listener);
    }

    /**
     * Cursor on the views and the id of the last manga of the previous page, so another manga
     * with the same views that did not fit on that page comes first on this one.
     */
    public void search(String genre, double views, String lastMangaId, final MangaListener listener) {
        // The cursor values follow baseGenreQuery's two orderBy clauses in order, views then id.
        // Example: if the last manga had 500 views and id "b", the next page starts with any
        // 500-view manga whose id sorts below "b", then lower view counts.
        Query query = baseGenreQuery(genre)
                .startAfter(views, lastMangaId)
                .limit(SINGLE_PAGE_LIMIT);
        search(query, listener);
    }

    /**
     * Orders by views and then by document id, both descending, so mangas with equal views keep a
     * fixed order and each page cursor points at one place.
     */
    private Query baseGenreQuery(String genre) {
        return db.collection(COLLECTION_MANGAS)
                .whereArrayContains(PARAM_MANGA_GENRES_LIST, genre)
                .orderBy(PARAM_MANGA_VIEWS, Query.Direction.DESCENDING)
                .orderBy(FieldPath.documentId(), Query.Direction.DESCENDING);
    }

    /**
     * queryTitle must equal a whole element of keynamesList; it is not matched as a substring.
     */
    public void search(String status, String order, Query.Direction direction, final MangaListener listener, String queryTitle) {
        Query query = baseSearchQuery(status, order, direction).whereArrayContains(PARAM_MANGA_KEYNAMES_LIST, queryTitle);
        search(query, listener);
    }
    /**
     * Returns mangas whose genresList holds at least one of the given genres.
     */
    public void search(String status, String order, Query.Direction direction, final MangaListener listener, ArrayList<String> genres) {
        Query query = baseSearchQuery(status, order, direction).whereArrayContainsAny(PARAM_MANGA_GENRES_LIST, genres);
        search(query, listener);
    }
    public void search(String status, String order, Query.Direction direction, final MangaListener listener) {
        Query query = baseSearchQuery(status, order, direction);
        search(query, listener);
    }


    private Query baseSearchQuery(String status, String order, Query.Direction direction) {

        Log.d(TAG, "status; " + status);

        Query query = db.collection(COLLECTION_MANGAS)
                .orderBy(order, direction).limit(10);

        // "Todos" means no status filter
        if (!status.equals("Todos")) {
            Log.d(TAG, "status; " + status + "++++");
            query = query.whereEqualTo(PARAM_MANGA_STATUS, status);
        }

        return query;
    }

    /**
     * The listener gets exactly one call: the mapped list on success, which may be empty, or
     * onFailure if the read fails.
     */
    private void search(Query query, final MangaListener listener) {
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    ArrayList<MangaEntity> mangaEntities = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        if (document != null) {
                            MangaEntity mangaEntity = document.toObject(MangaEntity.class);
                            if (document.getId().equals(LAST_RELEASED_MANGA_ID)) continue;
                            mangaEntity.setId(document.getId());
                            // lastUpdated is read as a Firestore Timestamp and stored as whole
                            // seconds, so 1700000000 seconds plus any nanoseconds becomes
                            // 1700000000; a missing field becomes 0.
                            Timestamp timestamp = document.getTimestamp(PARAM_MANGA_LAST_UPDATED);
                            if (timestamp != null) {
                                mangaEntity.setLastUpdatedLong(timestamp.getSeconds());
                            } else {
                                mangaEntity.setLastUpdatedLong(0);
                            }
                            mangaEntity.setId(document.getId());
                            mangaEntities.add(mangaEntity);
                        }
                    }
                    listener.onMangaList(mangaEntities);
                } else {
                    Log.d(TAG, "Error getting documents:", task.getException());
                    listener.onFailure();
                }

            }
        });
    }


    public static interface MangaListener {
        void onMangaList(ArrayList<MangaEntity> mangaEntities);
        void onFailure();
    }





    //CHAPTERS

    public static interface ChapterListener {
        /**
         * isFromCache repeats whether the caller asked for Source.CACHE; it is not taken from the
         * documents' metadata.
         */
        void onChapters(final ArrayList<MangaChapterEntity> mangaChapterEntities, boolean isFromCache);
        void onFailure(boolean isFromCache);
    }



    /**
     * Returns the first limit chapters of the manga in the given direction.
     */
    public void getChaptersByManga(Source source, String mangaId, final int limit, Query.Direction direction, final ChapterListener listener) {

        Query query = baseChapterQuery(mangaId, direction).limit(limit);
        getChapter(source, query, mangaId, listener);
    }

    /**
     * startAfter leaves out the boundary: with lastChapter 10, ascending gives chapters above 10
     * and descending gives chapters below 10.
     */
    public void getNextChapter(Source source, String mangaId, double lastChapter, final int size, Query.Direction direction, final ChapterListener listener) {

        Query query = baseChapterQuery(mangaId, direction).startAfter(lastChapter).limit(size);
        getChapter(source, query, mangaId, listener);

    }

    /**
     * Like getNextChapter, but startAt includes the given chapter: 10 with size 3 ascending yields
     * chapter 10 and the two after it.
     */
    public void getChaptersAt(Source source, String mangaId, double chapter, final int size, Query.Direction direction, final ChapterListener listener) {

        Query query = baseChapterQuery(mangaId, direction).startAt(chapter).limit(size);
        getChapter(source, query, mangaId, listener);
    }

    /**
     * chapterNumber is compared as a number, so 10.5 sorts between 10 and 11 and cursors can land
     * on fractional chapters.
     */
    private Query baseChapterQuery(String mangaId, Query.Direction direction) {
        return db.collection(COLLECTION_MANGAS)
                .document(mangaId)
                .collection(COLLECTION_CHAPTERS)
                .orderBy(PARAM_CHAPTER_CHAPTER_NUMBER, direction);
    }

    private void getChapter(Source sourceFromCache, Query query, final String mangaId, final ChapterListener listener) {
        // The flag is true only for Source.CACHE, so Source.DEFAULT reports false even when
        // Firestore answers from its cache.
        final boolean isFromCache = sourceFromCache == Source.CACHE;
        query.get(sourceFromCache).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    ArrayList<MangaChapterEntity> mangaChapterEntities = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        final MangaChapterEntity mangaChapterEntity = document.toObject(MangaChapterEntity.class);
                        // The manga id comes from the argument and overwrites any value the
                        // document held, since the query is scoped to that manga's subcollection.
                        mangaChapterEntity.setMangaId(mangaId);
                        mangaChapterEntities.add(mangaChapterEntity);
                        Log.d(TAG, "Is From cache: " + document.getMetadata().isFromCache() + " : " + mangaChapterEntity.getChapterNumber());
                    }
                    Log.d(TAG, "Success, size = " + mangaChapterEntities.size());
                    listener.onChapters(mangaChapterEntities, isFromCache);

                } else {
                    Log.d(TAG, "Error getting chapters: ", task.getException());
                    listener.onFailure(isFromCache);
                }
            }
        });
    }
}
