package unnamed;

import java.io.Serializable;

/**
 * Options of a map fragment; kept in the fragment's arguments.
 */
public final class MapOptions implements Serializable {
    public boolean liteMode, zoomControlsEnabled, compassEnabled;
}
