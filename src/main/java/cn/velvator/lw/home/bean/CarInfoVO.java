/*
 * Holds one vehicle's readings, such as soc, battery temperature, position, voltage, current,
 * mileage, lock state and charging state, as a plain mutable bean. It has one getter and setter
 * per field and does no checking or conversion. Some fields are declared below the accessors that
 * use them; Java resolves fields regardless of where they are declared.
 */
package cn.velvator.lw.home.bean;

public class CarInfoVO {
        /**
         * Primitive fields start at 0 or 0.0 when never set, so a zero reading cannot be told
         * apart from a value that was never filled in.
         */
        private int soc;
        private String vin;
        private String chargingTime;
        private int batteryTemperature;
        private double consumePower;
        /**
         * Latitude and longitude are plain doubles with no range check, and an unset position
         * reads as 0.0, 0.0.
         */
        private double latitude;
        private double longitude;

        private int extensionMileage;

        /**
         * Status is kept as free text here, while lockStatus and chargingState are ints; no set of
         * allowed values is enforced for any of them.
         */
        private String carStatus;

        public String getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public int getSoc() {
            return soc;
        }

        public void setSoc(int soc) {
            this.soc = soc;
        }

        public String getChargingTime() {
            return chargingTime;
        }

        public void setChargingTime(String chargingTime) {
            this.chargingTime = chargingTime;
        }

        public int getBatteryTemperature() {
            return batteryTemperature;
        }

        public void setBatteryTemperature(int batteryTemperature) {
            this.batteryTemperature = batteryTemperature;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }



        public double getConsumePower() {
            return consumePower;
        }

        public void setConsumePower(double consumePower) {
            this.consumePower = consumePower;
        }

        public int getExtensionMileage() {
            return extensionMileage;
        }

        public void setExtensionMileage(int extensionMileage) {
            this.extensionMileage = extensionMileage;
        }

        /**
         * Returns the voltage field declared further down the class; it stays 0.0 until setVoltage
         * is called.
         */
        public double getVoltage() {
            return voltage;
        }

        public void setVoltage(double voltage) {
            this.voltage = voltage;
        }

        public int getChargingState() {
            return chargingState;
        }

        public void setChargingState(int chargingState) {
            this.chargingState = chargingState;
        }

        public double getCurrent() {
            return current;
        }

        public void setCurrent(double current) {
            this.current = current;
        }

        public int getLockStatus() {
            return lockStatus;
        }

        public void setLockStatus(int lockStatus) {
            this.lockStatus = lockStatus;
        }



        private double voltage;

        private int chargingState;

        private double current;

        private int lockStatus;
        private String alias;



        /**
         * cumulativeMileage and companyTime are boxed Longs, so unlike the primitive fields they
         * are null until set, and unboxing them into a long without a check throws
         * NullPointerException.
         */
        private Long cumulativeMileage;
        /**
         * detectionTime, like chargingTime, is held as a string; this class neither parses nor
         * formats it.
         */
        private String detectionTime;
        private Long companyTime;

        public Long getCompanyTime() {
            return companyTime;
        }

        public void setCompanyTime(Long companyTime) {
            this.companyTime = companyTime;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public Long getCumulativeMileage() {
            return cumulativeMileage;
        }

        public void setCumulativeMileage(Long cumulativeMileage) {
            this.cumulativeMileage = cumulativeMileage;
        }

        public String getDetectionTime() {
            return detectionTime;
        }

        public void setDetectionTime(String detectionTime) {
            this.detectionTime = detectionTime;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }


    }
