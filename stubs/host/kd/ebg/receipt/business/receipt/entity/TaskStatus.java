// Stand-in of the platform: the states of a receipt task.
package kd.ebg.receipt.business.receipt.entity;

public enum TaskStatus {

    PROCESSING(1000), DOWNLOADING(1001);

    private final int id;

    TaskStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
