package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import api.HistoryApi;
import api.repository.HistoryApiFactory;
import history.accumulate.HistoryStore;
import ht.spotlig.rcheck.api.model.History;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The history store over the history facade, driven as the history screen's presenter drives it:
 * a reset loads the first page of my/history, the load-more row asks for the page after the entries
 * held (by offset) until an empty page ends the list; with the server gone a reload reports a
 * network error (the retry row).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryPagingTest {

  @Test
  public void pagesHistoryByOffsetUntilEmptyThenReloadFailsWithoutServer() throws Exception {
    AppServer server = AppServer.start();
    ApiGraph graph = new ApiGraph();
    graph.login("abc");
    HistoryApi api = HistoryApiFactory.newInstance(graph.api, graph.receiver);
    HistoryStore store = HistoryStore.getInstance();
    Screen screen = new Screen(store, api);
    store.addListener(screen);

    store.reset();
    StartProgramTest.await(() -> screen.ended ? true : null);
    assertEquals(3, screen.texts.size());
    assertEquals("Check-in at Book Market: 20 points", screen.texts.get(0));
    assertEquals("Welcome bonus: 70 points", screen.texts.get(2));
    assertEquals(3, store.mergeHistories().getHistory().size());
    assertFalse(store.canLoadMore());

    server.stop();
    store.reset();
    StartProgramTest.await(() -> screen.networkError ? true : null);
    assertTrue(store.mergeHistories().getHistory().isEmpty());
    store.removeListener(screen);
  }

  /** What the history screen's presenter and its load-more row do with the store's answers. */
  private static final class Screen implements HistoryStore.HistoryListener {
    final HistoryStore store;
    final HistoryApi api;
    final List<String> texts = new ArrayList<>();
    boolean ended;
    boolean networkError;

    Screen(HistoryStore store, HistoryApi api) {
      this.store = store;
      this.api = api;
    }

    @Override public void onReset() {
      texts.clear();
      store.loadHistory(api);
    }

    @Override public void onHistoryLoaded(History history) {
      for (int i = 0; i < history.getHistory().size(); i++) {
        texts.add(history.getHistory().get(i).getText());
      }
      store.loadMore(api, texts.size());
    }

    @Override public void onEmpty() { ended = true; }
    @Override public void onNetworkError() { networkError = true; }
    @Override public void onServerError() { }
    @Override public void onLoadingChanged(boolean loadingMore) { }
  }
}
