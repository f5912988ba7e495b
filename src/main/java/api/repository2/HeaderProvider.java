/*
 * Exposes a string-to-string header map through a single getter.
 */
package api.repository2;

import java.util.Map;

public interface HeaderProvider {

  Map<String, String> getHeaders();
}
