// Stand-in of the platform: the receipt module's logger, the same as the common one.
package kd.ebg.receipt.common.framework.frame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EBGLogger extends kd.ebg.egf.common.log.EBGLogger {

    private EBGLogger(Logger logger) {
        super(logger);
    }

    public static EBGLogger getInstance() {
        return new EBGLogger(LoggerFactory.getLogger(EBGLogger.class));
    }

    @Override
    public EBGLogger getLogger(Class<?> clazz) {
        return new EBGLogger(LoggerFactory.getLogger(clazz));
    }
}
