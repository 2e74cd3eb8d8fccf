/*
 * Marker interface with no members, the abstract type that SharedPrefRepositoryImpl implements.
 */
package com.daltanor.base.data.common.repository

interface SharedPrefRepository
