/*
 * Hilt module in the singleton component that builds one Room database named app_database and
 * provides its two DAOs. Each DAO provider receives the database from provideAppDatabase, so both
 * DAOs come from that same single instance.
 */
package com.tormenia.di

import android.content.Context

import androidx.room.Room

import com.tormenia.data.local.db.AppDatabase
import com.tormenia.data.local.db.dao.FolderDao
import com.tormenia.data.local.db.dao.SimilarPhotoHashDao

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * The application context keeps the database from holding an Activity for its whole lifetime.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(
        @ApplicationContext context: Context
    ): AppDatabase = Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "app_database"
        ).build()

    @Provides
    @Singleton
    fun provideFolderDao(
        appDatabase: AppDatabase
    ): FolderDao = appDatabase.folderDao()

    @Provides
    @Singleton
    fun provideSimilarPhotoHashDao(appDatabase: AppDatabase): SimilarPhotoHashDao =
        appDatabase.similarPhotoHashDao()

}
