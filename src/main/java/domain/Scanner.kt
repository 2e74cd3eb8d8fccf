/*
 * Contract for starting, filtering and stopping scans and fetching typed results.
 */
package domain

interface Scanner<T>{
    fun startScan()
    fun startScanDfu(address: String)
    fun stopScan()
    fun startScanWithFilter(filter:String)
    suspend fun scanResults():List<T>
}
