package com.belbera.blight;

import com.belbera.global.GlobalData;

final class GlobalDataPort {
    static final int PORT = GlobalData.PORT;
}
