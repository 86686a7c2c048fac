/*
 * Registers the app's Hilt bindings in the singleton component. One OkHttpClient with one-minute
 * connect, read and write timeouts is passed to the API step repository. The parameter, task and
 * workflow repositories all come from the one RepositoryFactory returned by its getInstance.
 * Bindings marked @Singleton are built once per application component; the unscoped ones run their
 * provider again on every injection.
 */
package com.alteren.osmobile.di

import com.google.gson.Gson
import com.alteren.osmobile.flow.api_step.ApiStepRepository
import com.alteren.osmobile.flow.api_step.ApiStepRepositoryImpl
import com.alteren.osmobile.flow.productivity.ProductivityRepository
import com.alteren.osmobile.flow.productivity.ProductivityRepositoryImpl
import com.alteren.osmobile.kernel.ApplicationModel
import com.alteren.osmobile.persistence.ParameterRepository
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.persistence.TaskRepository
import com.alteren.osmobile.persistence.WorkflowRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient()
            .newBuilder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .build()
    }
    @Singleton
    @Provides
    fun provideServiceStepRepository(client: OkHttpClient): ApiStepRepository {
        return ApiStepRepositoryImpl(client)
    }
    @Singleton
    @Provides
    fun provideServiceProductivityRepository(): ProductivityRepository {
        return ProductivityRepositoryImpl()
    }
    @Provides
    fun provideApplicationModel(): ApplicationModel {
        return ApplicationModel.getOsApplicationInstance()
    }
    @Singleton
    @Provides
    fun provideGson(): Gson {
        return Gson()
    }
    @Singleton
    @Provides
    fun provideRepositoryFactory(): RepositoryFactory {
        return RepositoryFactory.getInstance()
    }
    /**
     * Unscoped, so createParameterRepository runs at every injection point; whether callers share
     * one repository depends on the factory.
     */
    @Provides
    fun provideParameterRepository(factory: RepositoryFactory): ParameterRepository {
        return factory.createParameterRepository()
    }
    @Provides
    fun provideTaskRepository(factory: RepositoryFactory): TaskRepository {
        return factory.createTaskRepository()
    }
    @Provides
    fun provideWorkflowRepository(factory: RepositoryFactory): WorkflowRepository {
        return factory.createWorkflowRepository()
    }
}
