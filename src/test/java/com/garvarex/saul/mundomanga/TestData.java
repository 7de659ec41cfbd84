package com.garvarex.saul.mundomanga;

import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test data (chapter documents, a manga as a card carries it) and the events caught on the bus. */
public final class TestData {
    private TestData() {
    }

    /** Documents mangas/{manga}/chapters/c{n} for n in [from, to], three pages each, for useData. */
    public static String chapters(String manga, int from, int to) {
        StringBuilder json = new StringBuilder();
        for (int n = from; n <= to; n++) {
            json.append(", 'mangas/").append(manga).append("/chapters/c").append(n)
                    .append("': {'chapterNumber': ").append(n).append(", 'pubDate': 'd").append(n)
                    .append("', 'imagesUrlList': ['http://127.0.0.1:1/1', 'http://127.0.0.1:1/2', 'http://127.0.0.1:1/3']}");
        }
        return json.toString();
    }

    /** Manga m1 with chapters 1 to 25, as a card passes it in intent_manga. */
    public static MangaEntity manga() {
        MangaEntity manga = new MangaEntity();
        manga.setId("m1");
        manga.setTitle("Katana");
        manga.setType(MangaEntity.TYPE_MANGA);
        manga.setCoverUrl("http://127.0.0.1:1/cover");
        manga.setFirstMangaChapterNumber(1);
        manga.setLastMangaChapterNumber(25);
        manga.setLastChapterNumber(25);
        manga.setOtherNames("La espada");
        manga.setAuthorsList(new ArrayList<>(Arrays.asList("Ana", "Luis")));
        manga.setStatus("En emisión");
        manga.setReleaseDate("2019");
        manga.setSinopsis("Un samurái sin señor.");
        manga.setGenresList(new ArrayList<>(Arrays.asList("Acción", "Drama", "Samurái", "Seinen", "Historia", "Magia")));
        return manga;
    }

    /** Catches every event posted on the app's bus (greenrobot's default bus) while registered. */
    public static class Events {
        public final List<Object> list = new ArrayList<>();

        public Events register() {
            EventBus.getDefault().register(this);
            return this;
        }

        public void unregister() {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe
        public void on(Object event) {
            list.add(event);
        }
    }
}
