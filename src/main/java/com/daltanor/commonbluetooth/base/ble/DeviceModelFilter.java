/*
 * Immutable scan filter on advertised manufacturer data, assembled through its Builder; -1 in
 * either id means that id is unset.
 */
package com.daltanor.commonbluetooth.base.ble;

public class DeviceModelFilter {

    private int modelId = -1;
    private int productType = -1;
    /**
     * When true, the scanner clears bits 4-7 of the advertised model byte before comparing, so
     * 0x35 matches model id 5.
     */
    private boolean useLowBits = false;

    private DeviceModelFilter(){

    }

    public int getProductType() {
        return productType;
    }

    public int getModelId() {
        return modelId;
    }

    public boolean isUseLowBits() {
        return useLowBits;
    }

    public static class Builder{

        private int modelId = -1;
        private int productType = -1;
        private boolean useLowBits = false;

        public Builder(){

        }

        public Builder setProducType(int productType){
            this.productType = productType;
            return this;
        }

        public Builder setModelId(int modelId){
            this.modelId = modelId;
            return this;
        }

        public Builder setUseLowBits(boolean useLowBits){
            this.useLowBits = useLowBits;
            return this;
        }

        /**
         * Copies the builder's current values, so one builder can produce several independent
         * filters.
         */
        public DeviceModelFilter build(){
            DeviceModelFilter rtn = new DeviceModelFilter();
            rtn.useLowBits = this.useLowBits;
            rtn.modelId = this.modelId;
            rtn.productType = this.productType;
            return rtn;
        }

    }

}
