package com.garrolix.androiddaydow;

class CountdownThread extends Thread {

    final DDSplashScreen splash;

    public boolean running = true;

    CountdownThread(DDSplashScreen splash) {

        this.splash = splash;
    }

    public void run(){

        // Stops on running being cleared or secondsLeft dropping below 1. The decrement runs later
        // on the UI thread, not here.
        while (this.running && splash.secondsLeft >= 1){
            try {
                splash.mTimeCount.post(new Runnable() {
                    public void run() {
                        splash.mTimeCount.setText(splash.secondsLeft + " 秒后跳过>>");
                        splash.secondsLeft -= 1;
                    }
                });
                Thread.sleep(1000);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs on this thread once counting ends.
        splash.openMainScreen();

    }

}
