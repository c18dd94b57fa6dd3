package app.chat.convert;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a stored row E to the model M the screens use.
 */
public abstract class Mapper<M, E> {

    public abstract M toModel(E entity);

    /**
     * Keeps input order and size. An empty list gives an empty list, and a null list throws
     * NullPointerException.
     */
    public List<M> toModels(List<E> entities) {
        List<M> models = new ArrayList<>(entities.size());
        for (E entity : entities) {
            models.add(toModel(entity));
        }
        return models;
    }
}
