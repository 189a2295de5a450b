package com.dalvalix.pickup;

/**
 * One phrase row: its id, its text and the favourite marker, which is null when the phrase is not
 * in Favorites.
 */
public class PhraseItem {

    private int id;
    private String name;
    private String favorites;

    public PhraseItem(int id, String name, String favorites) {
        this.id = id;
        this.name = name;
        this.favorites = favorites;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }
}
