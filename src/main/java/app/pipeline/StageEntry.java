/*
 * Pairs a stage id with its handler; equals and hashCode look only at the id and exact class, so
 * entries sharing an id count as equal even with different handlers.
 */
package app.pipeline;

public class StageEntry<Context extends StateContext> {

    private final int id;
    private final StageHandler<Context> handler;

    public StageEntry(int id, StageHandler<Context> handler) {
        this.id = id;
        this.handler = handler;
    }

    public StageHandler<Context> getHandler() {
        return handler;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        return ((StageEntry<?>) obj).getId() == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
