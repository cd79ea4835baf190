// Stand-in of the platform: the download lists saved for each task.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {

    private final Map<Long, List<DownloadListDetail>> lists = new ConcurrentHashMap<>();

    public void save(long taskId, List<DownloadListDetail> list) {
        lists.put(taskId, new ArrayList<>(list));
    }

    public List<DownloadListDetail> selectByRefId(long taskId) {
        return lists.getOrDefault(taskId, new ArrayList<>());
    }
}
