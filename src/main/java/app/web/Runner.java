package app.web;

public interface Runner {
    // 执行
    public void run();
    // 投递
    public void deliver(String result);
}
