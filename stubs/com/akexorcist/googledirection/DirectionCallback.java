// Stand-in for GoogleDirection: told the answer to a DirectionRequest (a(Direction, rawBody)) or
// its failure (a(Throwable)).
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.model.Direction;

public interface DirectionCallback {
    void a(Direction direction, String rawBody);

    void a(Throwable t);
}
